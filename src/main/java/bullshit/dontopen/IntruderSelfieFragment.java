package bullshit.dontopen;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import welrero.appsecurity.applock.R;

/**
 * Intruder Selfie screen: the photos PasswordFailureHandler saved, newest first, with their date
 * and time.
 */
public class IntruderSelfieFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intruder, container, false);
        File[] files = PasswordFailureHandler.getSelfieFolder(getActivity()).listFiles();
        List<File> photos = new ArrayList<File>(Arrays.asList(files != null ? files : new File[0]));
        // The file names are the times the photos were taken, so the name order is time order.
        Collections.sort(photos, Collections.reverseOrder());

        ListView listView = (ListView) view.findViewById(R.id.listselfie);
        listView.setEmptyView(view.findViewById(R.id.txtnoselfie));
        listView.setAdapter(new ArrayAdapter<File>(getActivity(), R.layout.row_selfie, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.row_selfie, parent, false);
                File photo = getItem(position);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                ((ImageView) row.findViewById(R.id.imgselfie))
                        .setImageBitmap(BitmapFactory.decodeFile(photo.getPath(), options));
                ((TextView) row.findViewById(R.id.txtselfiedate)).setText(
                        DateFormat.format("dd MMM yyyy hh:mm:ss a", new Date(photo.lastModified())));
                return row;
            }
        });
        return view;
    }
}
