package bullshit.dontopen;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import welrero.appsecurity.applock.R;

/**
 * All Applications screen: every launchable app, sorted by name, with a switch that locks it.
 */
public class AllAppsFragment extends Fragment {

    LockedAppStore lockedAppStore;

    public static AllAppsFragment newInstance(String requestString) {
        AllAppsFragment fragment = new AllAppsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("unlocked", requestString);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_apps, container, false);
        lockedAppStore = new LockedAppStore(getActivity());
        final PackageManager pm = getActivity().getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(launcher, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));

        ListView listView = (ListView) view.findViewById(R.id.applist);
        listView.setAdapter(new ArrayAdapter<ResolveInfo>(getActivity(), R.layout.row_app, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.row_app, parent, false);
                final String packageName = getItem(position).activityInfo.packageName;
                ((ImageView) row.findViewById(R.id.appicon)).setImageDrawable(getItem(position).loadIcon(pm));
                ((TextView) row.findViewById(R.id.appname)).setText(getItem(position).loadLabel(pm));
                Switch lockSwitch = (Switch) row.findViewById(R.id.switchlock);
                // The listener is removed first, so a recycled row's state is not written back.
                lockSwitch.setOnCheckedChangeListener(null);
                lockSwitch.setChecked(lockedAppStore.getLocked(getActivity()).contains(packageName));
                lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        lockedAppStore.setLocked(packageName, isChecked);
                    }
                });
                return row;
            }
        });
        return view;
    }
}
