/*
 * A single-screen picture picker that keeps all of its state in the activity. onCreate reads the
 * limits, loadImages fills mFolders from the media store and a file scan, and showFolder copies
 * one folder's list into mShown, which is all the grid adapter reads. Cell taps go through toggle,
 * which edits mSelected, the ordered list that done returns, and updateDone keeps the done label
 * and its enabled state in step. The adapter must exist before showFolder runs, since showFolder
 * notifies it.
 */
package com.calvolio.andr.corelib.weixinselectimage;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.base.WDBaseActivity;
import com.calvolio.andr.corelib.external.imageloader.WDImageLoaderManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Picture picker: a grid of the device's pictures, newest first, by folder. Up to
 * EXTRA_MAX_IMAGE_NUM can be ticked (default 1); EXTRA_IMAGE_TYPE (a CHOOSE_PIC_TYPE, default
 * STATIC_PIC_ONLY) filters GIFs in or out. Done returns RESULT_OK with the ticked paths, in the
 * order ticked, as a String ArrayList under WDBaseActivity.EXTRA_CHOOSE_PHONE.
 */
public class WDAlbumActivity extends WDBaseActivity {

    public static final String EXTRA_MAX_IMAGE_NUM = "extra_max_image_num";
    public static final String EXTRA_IMAGE_TYPE = "extra_image_type";

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".webp", ".bmp", ".gif"};
    private static final int COLUMNS = 4;

    private TextView mTvFolder;
    private TextView mTvDone;
    private TextView mTvEmpty;
    private RecyclerView mRvImages;

    private int mMaxNum;
    private CHOOSE_PIC_TYPE mPicType;
    /** folder name -> pictures in it; the first entry holds every picture */
    private final Map<String, List<String>> mFolders = new LinkedHashMap<>();
    private final List<String> mShown = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private ImageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_select_images_activity_album);

        // Values below 1 become 1, so 0 or -5 give single pick, while 9 stays 9.
        mMaxNum = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_IMAGE_NUM, 1));
        Object type = getIntent().getSerializableExtra(EXTRA_IMAGE_TYPE);
        // A missing extra or any other serialized type falls back to the default.
        mPicType = type instanceof CHOOSE_PIC_TYPE ? (CHOOSE_PIC_TYPE) type : CHOOSE_PIC_TYPE.STATIC_PIC_ONLY;

        mTvFolder = findViewById(R.id.tv_folder);
        mTvDone = findViewById(R.id.tv_done);
        mTvEmpty = findViewById(R.id.tv_empty);
        mRvImages = findViewById(R.id.rv_images);
        ImageView imgBack = findViewById(R.id.img_back);

        imgBack.setOnClickListener(v -> finish());
        mTvDone.setOnClickListener(v -> done());
        mTvFolder.setOnClickListener(v -> chooseFolder());

        mAdapter = new ImageAdapter();
        mRvImages.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        mRvImages.setAdapter(mAdapter);

        // Order matters: the folders must be loaded before showFolder looks up the all-pictures
        // entry, and updateDone then shows the initial zero count with Done disabled.
        loadImages();
        showFolder(getString(R.string.wd_album_all_images));
        updateDone();
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    /**
     * Pictures known to the media store, plus those in the public picture folders that it has not
     * indexed yet.
     */
    private void loadImages() {
        // Insertion-ordered set: a path found both in the media store and by the scan stays once,
        // at its media-store position.
        Set<String> paths = new LinkedHashSet<>();
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Skips store rows whose file no longer exists.
                    if (path != null && new File(path).isFile()) {
                        paths.add(path);
                    }
                }
            }
        } catch (Exception e) {
            // no media store (or no permission): the folder scan below still runs
        }
        List<File> files = new ArrayList<>();
        for (String dir : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS}) {
            collect(Environment.getExternalStoragePublicDirectory(dir), files, 4);
        }
        // Scanned files are ordered newest first and appended after the media-store paths.
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }

        List<String> all = new ArrayList<>();
        mFolders.clear();
        // Inserted first, so the all-pictures entry heads the folder dialog, since the map keeps
        // insertion order.
        mFolders.put(getString(R.string.wd_album_all_images), all);
        for (String path : paths) {
            // accepts filters by extension and by the chosen picture type, so both the grid and
            // the folder counts hold only pictures that can be picked.
            if (!accepts(path)) {
                continue;
            }
            all.add(path);
            File parent = new File(path).getParentFile();
            // Grouped by the parent folder's own name, so DCIM/Camera and Pictures/Camera share
            // one entry.
            String folder = parent == null ? "/" : parent.getName();
            List<String> list = mFolders.get(folder);
            if (list == null) {
                list = new ArrayList<>();
                mFolders.put(folder, list);
            }
            list.add(path);
        }
    }

    private static void collect(File dir, List<File> out, int depth) {
        File[] children = dir == null ? null : dir.listFiles();
        // A null, unreadable or non-directory path yields no children and ends the walk; with
        // depth 4 the walk reaches four levels below each public folder, since a call at -1
        // returns at once.
        if (children == null || depth < 0) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Folders whose names start with a dot are not entered.
                if (!child.getName().startsWith(".")) {
                    collect(child, out, depth - 1);
                }
            } else if (isImageName(child.getName())) {
                out.add(child);
            }
        }
    }

    private static boolean isImageName(String name) {
        // Lowercased with a fixed locale, so "IMG.JPG" matches ".jpg" whatever the device
        // language.
        String lower = name.toLowerCase(Locale.US);
        for (String ext : IMAGE_EXTENSIONS) {
            if (lower.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    private boolean accepts(String path) {
        if (!isImageName(path)) {
            return false;
        }
        boolean gif = path.toLowerCase(Locale.US).endsWith(".gif");
        switch (mPicType) {
            case GIF_ONLY:
                return gif;
            case BOTH:
                return true;
            // STATIC_PIC_ONLY and any other value reject GIFs.
            default:
                return !gif;
        }
    }

    private void showFolder(String folder) {
        // An unknown folder name leaves the grid empty and shows the empty text.
        List<String> list = mFolders.get(folder);
        mShown.clear();
        if (list != null) {
            mShown.addAll(list);
        }
        mTvFolder.setText(folder);
        mTvEmpty.setVisibility(mShown.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private void chooseFolder() {
        // Labels are built in the same key order, so the dialog's index maps straight back to a
        // folder name.
        final List<String> names = new ArrayList<>(mFolders.keySet());
        String[] labels = new String[names.size()];
        for (int i = 0; i < names.size(); i++) {
            // For example "Camera (12)".
            labels[i] = names.get(i) + " (" + mFolders.get(names.get(i)).size() + ")";
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.wd_album_choose_folder)
                .setItems(labels, (dialog, which) -> showFolder(names.get(which)))
                .show();
    }

    private void toggle(String path) {
        // A second tap on a ticked picture unticks it.
        if (mSelected.remove(path)) {
            updateDone();
            return;
        }
        // At the limit, single pick swaps the old tick for the new one, while multi-pick refuses:
        // with a maximum of 3 and three ticked, a fourth tap only shows the tip.
        if (mSelected.size() >= mMaxNum) {
            if (mMaxNum == 1) {
                mSelected.clear();
            } else {
                showToastByStr(getString(R.string.wd_album_max_tip, mMaxNum));
                return;
            }
        }
        mSelected.add(path);
        updateDone();
    }

    private void updateDone() {
        mTvDone.setText(getString(R.string.wd_album_done, mSelected.size(), mMaxNum));
        mTvDone.setEnabled(!mSelected.isEmpty());
    }

    private void done() {
        if (mSelected.isEmpty()) {
            return;
        }
        Intent intent = new Intent();
        // mSelected holds paths in tick order, and that order is what the caller receives.
        intent.putStringArrayListExtra(EXTRA_CHOOSE_PHONE, new ArrayList<>(mSelected));
        setResult(RESULT_OK, intent);
        finish();
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.Holder> {

        class Holder extends RecyclerView.ViewHolder {
            final ImageView imgPic;
            final ImageView imgSelect;

            Holder(View itemView) {
                super(itemView);
                imgPic = itemView.findViewById(R.id.img_pic);
                imgSelect = itemView.findViewById(R.id.img_select);
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wd_select_images_item_album, parent, false);
            // square cells
            int side = parent.getWidth() > 0 ? parent.getWidth() / COLUMNS : getResources().getDisplayMetrics().widthPixels / COLUMNS;
            view.getLayoutParams().height = side;
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final String path = mShown.get(position);
            holder.imgPic.setContentDescription(new File(path).getName());
            WDImageLoaderManager.getInstance().showImage(
                    WDImageLoaderManager.getDefaultNativeOptionsNotGif222(holder.imgPic, path));
            boolean selected = mSelected.contains(path);
            holder.imgSelect.setImageResource(selected ? R.drawable.wd_select_oval_ed : R.drawable.wd_select_oval_un);
            holder.itemView.setSelected(selected);
            holder.itemView.setOnClickListener(v -> {
                toggle(path);
                // Rebinds every cell rather than one, since in single pick the tick can move to a
                // different cell.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return mShown.size();
        }
    }
}
