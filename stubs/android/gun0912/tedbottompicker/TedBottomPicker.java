// Stand-in for TedBottomPicker of the TedBottomPicker library (gun0912.ted:tedbottompicker), which
// no registry serves. Written from the app's callers only: a bottom sheet with the given title and
// peek height, listing the png and jpg files of the device's pictures folder by name; tapping one
// passes Uri.fromFile(file) to the OnImageSelectedListener and closes the sheet. Its view is built
// in code, so it needs no layout resource.
package gun0912.tedbottompicker;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class TedBottomPicker extends BottomSheetDialogFragment {

    public interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    private OnImageSelectedListener onImageSelectedListener;
    private String title;
    private int peekHeight;
    private final ArrayList<File> imageFiles = new ArrayList<File>();

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "TedBottomPicker");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();

        imageFiles.clear();
        ArrayList<String> names = new ArrayList<String>();
        // Only files directly in the public pictures folder are read, with no subfolders and no
        // other gallery images, whereas the library itself queries the device's image store and
        // shows thumbnails in a grid.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                    imageFiles.add(file);
                    names.add(file.getName());
                }
            }
        }

        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView tvTitle = new TextView(context);
        tvTitle.setText(title);
        tvTitle.setTextSize(18);
        tvTitle.setPadding(padding, padding, padding, padding);

        ListView listView = new ListView(context);
        listView.setNestedScrollingEnabled(true);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onImageSelectedListener.onImageSelected(Uri.fromFile(imageFiles.get(position)));
                dismiss();
            }
        });

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(tvTitle);
        layout.addView(listView);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        View sheet = getDialog().findViewById(android.support.design.R.id.design_bottom_sheet);
        BottomSheetBehavior.from(sheet).setPeekHeight(peekHeight);
    }

    public static class Builder {

        private OnImageSelectedListener onImageSelectedListener;
        private String title;
        private int peekHeight;

        public Builder(Context context) {
        }

        public Builder setOnImageSelectedListener(OnImageSelectedListener onImageSelectedListener) {
            this.onImageSelectedListener = onImageSelectedListener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPeekHeight(int peekHeight) {
            this.peekHeight = peekHeight;
            return this;
        }

        public TedBottomPicker create() {
            TedBottomPicker picker = new TedBottomPicker();
            picker.onImageSelectedListener = onImageSelectedListener;
            picker.title = title;
            picker.peekHeight = peekHeight;
            return picker;
        }
    }
}
