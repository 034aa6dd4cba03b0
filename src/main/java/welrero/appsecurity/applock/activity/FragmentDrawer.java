package welrero.appsecurity.applock.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import welrero.appsecurity.applock.R;

/**
 * The navigation drawer: lists the main screen's entries and reports the one tapped.
 */
public class FragmentDrawer extends Fragment {

    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    private FragmentDrawerListener drawerListener;
    private DrawerLayout mDrawerLayout;
    private View containerView;

    public void setDrawerListener(FragmentDrawerListener listener) {
        drawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.nav_drawer_labels)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drawerListener.onDrawerItemSelected(view, position);
                mDrawerLayout.closeDrawer(containerView);
            }
        });
        return listView;
    }

    /** The toolbar's navigation button opens and closes the drawer. */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDrawerLayout.isDrawerOpen(containerView)) {
                    mDrawerLayout.closeDrawer(containerView);
                } else {
                    mDrawerLayout.openDrawer(containerView);
                }
            }
        });
    }
}
