/*
 * Shows device images in a three-column grid, lets the user switch folders through a popup, and
 * keeps a horizontal strip of the chosen images. Selection state lives in the shared ImagePicker
 * singleton. This activity registers as its listener, so adds and removes from the grid, the
 * strip's delete buttons or the camera come back through onImageSelectionChanged, which refreshes
 * the buttons and both lists. Startup may launch the camera first, then asks for storage access
 * before an ImageDataLoader fills the grid through onFoldersLoaded. Picks go back to the caller
 * with result code 1004 and the "extra_result_items" extra, either built here or forwarded from
 * the preview screen started with request code 1003.
 */
package com.lzy.imagepicker.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.DataHolder;
import com.lzy.imagepicker.ImageDataLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.R;
import com.lzy.imagepicker.adapter.FolderAdapter;
import com.lzy.imagepicker.adapter.ImageGridAdapter;
import library.util.ToastUtil;
import com.lzy.imagepicker.bean.ImageFolder;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.FolderPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class HLImageGridActivity extends ImageBaseActivity implements View.OnClickListener, ImageGridAdapter.OnImageItemClickListener,
        ImageDataLoader.OnFoldersLoadedListener, ImagePicker.ImagePickerListener {
    /**
     * Intent keys read in onCreate. EXTRA_IMAGES carries an ArrayList of ImageItem to preselect,
     * and EXTRA_TAKE opens the camera at once. EXTRA_HAS_FIRST turns on the cover label for the
     * strip's first cell. EXTRA_TAKE is also the key that saves takePhoto across recreation.
     */
    public static final String EXTRA_IMAGES = "IMAGES";
    public static final String EXTRA_TAKE = "TAKE";
    public static final String EXTRA_HAS_FIRST = "HAS_FIRST";
    /**
     * Request codes that onRequestPermissionsResult tells apart.
     */
    public static final int PERMISSION_REQUEST_STORAGE = 0x01;
    public static final int PERMISSION_REQUEST_CAMERA = 0x02;
    /**
     * onImageSelectionChanged stores these as the tag of commitText. onClick switches on the tag,
     * so the commit text only acts while something is selected.
     */
    private static final String TAG_NOT_CLICK = "not_click";
    private static final String TAG_CAN_CLICK = "can_click";
    private ImagePicker imagePicker;

    /**
     * Set from preview results that come back with code 1005, and sent along with each preview
     * launch.
     */
    private boolean isOrigin = false;       //是否选中原图
    private View footerBar;                 //底部栏

    private GridView gridView;              //图片展示控件
    private FolderAdapter folderAdapter;    //文件夹数据适配器
    private ImageGridAdapter imageGridAdapter;  //图片九宫格展示适配器
    private SelectedImageAdapter selectedAdapter;
    private FolderPopupWindow folderPopup;  //ImageSet的PopupWindow
    private RecyclerView recyclerView;
    private RecyclerView horizontalRecyclerView;
    /**
     * From EXTRA_HAS_FIRST. It only decides whether strip position 0 shows its cover label.
     */
    private boolean hasFirst;
    private TextView commitText;


    private Button folderButton;         //切换文件夹
    private Button okButton;                //确定按钮
    private Button previewButton;           //预览按钮
    /**
     * Null until onFoldersLoaded runs. The folder button returns early while it is null.
     */
    private List<ImageFolder> folders;
    private LinearLayout bottomLayout;

    /**
     * When true, a camera result that is not RESULT_OK closes the screen.
     */
    private boolean takePhoto = false;
    /**
     * The list the strip adapter is built on. It is filled from EXTRA_IMAGES and also handed to
     * the picker.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hl_image_grid);

        hasFirst = getIntent().getBooleanExtra(EXTRA_HAS_FIRST, false);
        imagePicker = ImagePicker.getInstance();
        // The singleton is reset before this screen starts listening to it. onDestroy removes the
        // listener again.
        imagePicker.clear();
        imagePicker.addOnImageSelectedListener(this);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getExtras() != null) {
                takePhoto = intent.getBooleanExtra(EXTRA_TAKE, false);
                if (takePhoto) {
                    // With permission the camera starts at once under request code 1001, which
                    // onActivityResult handles. Without permission the launch waits for
                    // onRequestPermissionsResult.
                    if (!hasPermission(Manifest.permission.CAMERA)) {        //有调起相机拍照。则判断权限
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
                    } else {
                        imagePicker.takePhoto(this, 1001);
                    }
                }
                // The strip and the picker both start from the caller's preselection, or from an
                // empty list when none was passed.
                selectedImages.clear();
                if (intent.getSerializableExtra(EXTRA_IMAGES) != null)
                    selectedImages.addAll((ArrayList<ImageItem>) intent.getSerializableExtra(EXTRA_IMAGES));
                imagePicker.setSelectedImages(selectedImages);
                setupSelectedList(selectedImages);
            }
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        findViewById(R.id.btn_back).setOnClickListener(this);
        okButton = (Button) findViewById(R.id.btn_ok);
        commitText = (TextView) findViewById(R.id.commit);
        commitText.setOnClickListener(this);
        okButton.setOnClickListener(this);
        folderButton = (Button) findViewById(R.id.btn_dir);
        folderButton.setOnClickListener(this);
        previewButton = (Button) findViewById(R.id.btn_preview);
        previewButton.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridview);

        footerBar = findViewById(R.id.footer_bar);
        // In single mode a grid tap finishes the screen at once, so the ok and preview buttons are
        // hidden.
        if (imagePicker.isMultiMode()) {
            previewButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
            previewButton.setVisibility(View.GONE);
        }
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        folderAdapter = new FolderAdapter(this, null);
        imageGridAdapter = new ImageGridAdapter(this, null);

        // Without extras the strip was not built above. It must exist before the next call, which
        // notifies its adapter and scrolls it.
        if (selectedAdapter == null) setupSelectedList(selectedImages);
        // Called once with no item to set the first button texts, colours and commit tag from the
        // current count.
        onImageSelectionChanged(0, null,false);

        // On API 17 and above, loading waits until storage access is granted, here or in
        // onRequestPermissionsResult. Below that the loader starts straight away. The loader
        // reports back through onFoldersLoaded.
        if (Build.VERSION.SDK_INT > 16)
            if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_STORAGE);
            } else {
                new ImageDataLoader(this, null, this);
            }
        else {
            new ImageDataLoader(this, null, this);
        }

    }

    @Override
    protected void onDestroy() {
        // The picker singleton outlives this activity, so the listener is removed to stop it
        // calling a destroyed screen.
        imagePicker.removeOnImageSelectedListener(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限判断
        if (requestCode == PERMISSION_REQUEST_STORAGE) {
            // An empty grantResults array means the request was interrupted, so it counts as
            // refused.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new ImageDataLoader(this, null, this);
            } else {
                showToast("权限被禁止，无法选择本地图片");
            }
        } else if (requestCode == PERMISSION_REQUEST_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imagePicker.takePhoto(this, 1001);
            } else {
                showToast("权限被禁止，无法打开相机");
            }
        }
    }

    @Override protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // takePhoto is kept across recreation, so a camera result that arrives afterwards still
        // follows the right branch.
        takePhoto = state.getBoolean(EXTRA_TAKE, false);
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_TAKE, takePhoto);
    }

    @SuppressLint("StringFormatMatches")
    @Override
    public void onImageSelectionChanged(int position, ImageItem item, boolean isAdd) {
        // Example: with limit 9 and 2 selected, both the ok button and the commit text read
        // ip_select_complete filled with 2 and 9. With 0 selected, both fall back to ip_complete,
        // the buttons are disabled and the commit text is dimmed by the translucent colour.
        int size = imagePicker.getSelectImageCount();
        if (size > 0) {
            okButton.setText(getString(R.string.ip_select_complete, size, imagePicker.getSelectLimit()));
            commitText.setTextColor(Color.parseColor("#ffffff"));
            commitText.setText(getString(R.string.ip_select_complete, size, imagePicker.getSelectLimit()));
            commitText.setTag(TAG_CAN_CLICK);
            okButton.setEnabled(true);
            previewButton.setEnabled(true);
        } else {
            okButton.setText(getString(R.string.ip_complete));
            commitText.setTextColor(Color.parseColor("#66ffffff"));
            commitText.setTag(TAG_NOT_CLICK);
            commitText.setText(getString(R.string.ip_complete));
            okButton.setEnabled(false);
            previewButton.setEnabled(false);
        }
        previewButton.setText(getResources().getString(R.string.ip_preview_count, size));
        selectedAdapter.notifyDataSetChanged();
        // With more than three items the strip jumps to the last one, for example position 4 for
        // five items. With three or fewer it still asks for position 3.
        horizontalRecyclerView.scrollToPosition(selectedImages.size() > 3 ? selectedImages.size() - 1 : 3);
        // Whichever item heads the picker's selection after this change gets the isSetFirst flag.
        if (imagePicker.getSelectImageCount() >= 1) {
            imagePicker.getSelectedImages().get(0).isSetFirst = true;
        }

        Log.e("currentImages", "mCurrentImages:" + selectedImages.size());

        // When the camera cell is shown it sits at grid index 0, so the search starts at 1. Only
        // the first cell whose path equals the changed item's path is redrawn.
        int currentPosition = 0;
        if (imagePicker.isShowCamera()) currentPosition = 1;
        for (int i=currentPosition; i < imageGridAdapter.getItemCount(); i++) {
            if (imageGridAdapter.getItem(i).path != null)
                if (imageGridAdapter.getItem(i).path.equals(item.path)) {
                    imageGridAdapter.notifyItemChanged(i);
                    break;
                }
        }
    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
        // Grid positions include the camera cell. Subtracting one turns them into indexes of the
        // current folder's items.
        if (imagePicker.isShowCamera()) {
            position = position - 1;
        }
        if (imagePicker.isMultiMode()) {
            Intent intent = new Intent(HLImageGridActivity.this, HLImagePreviewActivity.class);
            intent.putExtra("selected_image_position", position);
            // The folder's full item list goes through the DataHolder singleton under this key,
            // not as an intent extra.
            DataHolder.getInstance().save("dh_current_image_folder_items", imagePicker.getCurrentImageItems());
            intent.putExtra("isOrigin", isOrigin);
            startActivityForResult(intent, 1003);  //如果是多选，点击图片进入预览界面
        } else {
            // Single pick: the selection is replaced by just this item, and either branch below
            // returns it with code 1004 and closes.
            imagePicker.clearSelectedImages();
            imagePicker.addSelectedImageItem(position, imagePicker.getCurrentImageItems().get(position), true);
            if (imagePicker.isSingleMode() ) {
                Intent intent = new Intent();
                intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                setResult(1004, intent);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                setResult(1004, intent);
                finish();
            }
        }
    }

    @Override
    public void onFoldersLoaded(List<ImageFolder> folders) {
        this.folders = folders;
        imagePicker.setImageFolders(folders);
        // An empty folder list leaves the grid with null data. Otherwise the first folder's images
        // are shown.
        if (folders.size() == 0) {
            imageGridAdapter.setData(null);
        } else {
            imageGridAdapter.setData(folders.get(0).images);
        }
        imageGridAdapter.setOnImageItemClickListener(this);
        // The grid adapter is attached only here, so the grid stays empty until loading has
        // finished.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(imageGridAdapter);

        folderAdapter.setData(folders);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A result with extras and code 1005 only updates isOrigin and keeps this screen open. Any
        // other code closes it, forwarding the data as this screen's result when it holds
        // extra_result_items.
        if (data != null && data.getExtras() != null) {
            if (resultCode == 1005) {
                isOrigin = data.getBooleanExtra("isOrigin", false);
            } else {
                if (data.getSerializableExtra("extra_result_items") == null) {
                } else {
                    setResult(1004, data);
                }
                finish();
                }
            } else {
                // 1001 is the camera request. The new photo is added at index 0, and the strip is
                // also refreshed by hand below.
                if (resultCode == RESULT_OK && requestCode == 1001) {
                    // The photo file is registered with the gallery before its path becomes a new
                    // selected item.
                    ImagePicker.galleryAddPic(this, imagePicker.getTakeImageFile());

                    final String imagePath = imagePicker.getTakeImageFile().getAbsolutePath();
                    ImageItem imageItem = new ImageItem();
                    imageItem.path = imagePath;
                    imagePicker.addSelectedImageItem(0, imageItem, true);

                    // In single mode the photo is returned alone with code 1004 and the screen
                    // closes.
                    if (imagePicker.isSingleMode() ) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                        setResult(1004, intent);
                        finish();
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                        selectedImages = imagePicker.getSelectedImages();
                        selectedAdapter.notifyDataSetChanged();
                    }
                } else {
                    // With takePhoto set, any other result, such as a cancelled camera, closes the
                    // screen. Otherwise the screen stays open.
                    if (takePhoto) {
                        finish();
                    }
                }
            }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.commit) {
            // The tag written by onImageSelectionChanged gates the commit text. A not_click tag
            // does nothing.
            switch ((String) commitText.getTag()) {
                case TAG_CAN_CLICK:
                    // A minimum of -1 means there is no lower bound. Example: with a minimum of 3
                    // and 2 selected, the toast shows and the screen stays. With 3 selected, the
                    // selection returns with code 1004.
                    int leastNumber = ImagePicker.getInstance().getMinSelectNumber();
                    int selectedImages = imagePicker.getSelectedImages().size();
                    Log.e("selectedImages", "selectedImages:" + selectedImages + "leastNumber:" + leastNumber);
                    if (leastNumber == -1 || leastNumber <= selectedImages) {
                        Intent intent = new Intent();
                        intent.putExtra("extra_result_items", imagePicker.getSelectedImages());
                        setResult(1004, intent);
                        finish();
                    }else {
                        ToastUtil.show(this,"至少选择"+leastNumber+"张图片");
                    }
                    break;
                case TAG_NOT_CLICK:
                    break;
            }
        } else if (i == R.id.btn_back) {
            finish();
        } else if (i == R.id.btn_dir) {
            if (folders == null) {
                Log.i("HLImageGridActivity", "您的手机没有图片");
                return;
            }
            // The popup is built on first use and reused after that. The adapter gets the folder
            // list again before each show or dismiss toggle.
            if (folderPopup == null) showFolderPopup();
            folderAdapter.setData(folders);
            if (folderPopup.isShowing()) {
                folderPopup.dismiss();
            } else {
                folderPopup.showAtLocation(footerBar, Gravity.NO_GRAVITY, 0, 0);
//                    回显选中的Folder
                int index = folderAdapter.getSelectIndex();
                // Example: a stored index of 4 is scrolled to 3, while 0 stays 0.
                index = index != 0 ? index-1 : index;
                folderPopup.setSelection(index);
            }
        } else if (i == R.id.btn_preview) {
            // Previews only the current selection, starting at its first image. The list travels
            // in the intent under extra_image_items, unlike a grid tap, which uses DataHolder.
            Intent intent = new Intent(this, HLImagePreviewActivity.class);
            intent.putExtra("selected_image_position", 0);
            intent.putExtra("extra_image_items", imagePicker.getSelectedImages());
            intent.putExtra("isOrigin", isOrigin);
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, 1003);
        }
    }

    // A new popup is built on every call
    private void showFolderPopup() {
        folderPopup = new FolderPopupWindow(this, folderAdapter);
        folderPopup.setOnFolderItemClickListener(new FolderPopupWindow.OnFolderItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The folder adapter remembers the position, and the folder button handler reads
                // it back. The picker is told the folder too. The grid then shows that folder, the
                // button takes the folder's name, and the list returns to the top.
                folderAdapter.setSelectIndex(position);
                imagePicker.setCurrentFolderPosition(position);

                folderPopup.dismiss();

                ImageFolder imageFolder = (ImageFolder) parent.getAdapter().getItem(position);
                if (null != imageFolder) {
                    imageGridAdapter.setData(imageFolder.images);
                    folderButton.setText(imageFolder.name);
                }
                recyclerView.smoothScrollToPosition(0);//滑动到顶部
            }
        });
        // The popup gets the combined height of the footer and bottom layout as they measure when
        // it is first built.
        folderPopup.setBottomHeight(footerBar.getHeight() + bottomLayout.getHeight());
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 10dp at density 2.625
     * gives 26.25 + 0.5, which becomes 26.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (0.5F + dp * (context.getResources().getDisplayMetrics()).density);
    }

    /**
     * Same rounding in the other direction. For example, 40px at density 3 gives 13.33 + 0.5,
     * which becomes 13.
     */
    public static int px2dp(Context context, float px) {
        return (int) (0.5F + px / (context.getResources().getDisplayMetrics()).density);
    }

    /**
     * Full display width in pixels, read through the activity's window manager.
     */
    public static int getScreenWidth(Activity context)
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * Scales width by ratioHeigth/ratioWidth in integer arithmetic, multiplying first. A
     * ratioWidth of zero or less returns 0 instead of dividing. Example: (225, 270, 216) gives
     * 58320/225, which truncates to 259.
     */
    public static int scaleByRatio(int ratioWidth, int ratioHeigth, int width) {
        if (ratioWidth <= 0)
            return 0;
        return width * ratioHeigth / ratioWidth;
    }

    /**
     * Adapter for the horizontal strip. It renders the list it was given and sends deletions
     * through the picker rather than editing that list itself.
     */
    public class SelectedImageAdapter extends RecyclerView.Adapter {
        private List<ImageItem> images;
        private LayoutInflater inflater;
        private Context context;

        public SelectedImageAdapter(Context context, List<ImageItem> images) {
            this.inflater = LayoutInflater.from(context);
            this.images = images;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder itemHolder, int position) {
            // The cast holds because createItemHolder only ever makes ImageViewHolder.
            this.bindItemHolder((ImageViewHolder) itemHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            return this.createItemHolder(viewGroup, position);
        }

        public int dp2px(Context context, float dp) {
            return (int) (0.5F + dp * context.getResources().getDisplayMetrics().density);
        }

        public ImageViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.mis_item_select, parent, false);
            ImageViewHolder holder = new ImageViewHolder(itemView);
            holder.imageView = (ImageView) itemView.findViewById(R.id.iv_content);
            holder.deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
            holder.contentLayout = (FrameLayout) itemView.findViewById(R.id.fl_content);
            holder.coverText=(TextView) itemView.findViewById(R.id.tv_cover);
            return holder;
        }

        public void bindItemHolder(ImageViewHolder holder, final int position) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.contentLayout.getLayoutParams();

            // Each cell is 225/1125 (a fifth) of the screen width, and 270/225 of that as tall.
            // Example: a 1080px screen gives cells 216 wide and 259 high, the same height
            // setupSelectedList gives the strip.
            params.width = (int) (225.0f * getScreenWidth(HLImageGridActivity.this)  / 1125);
            params.height = scaleByRatio(225, 270, params.width );
            // Position 0 is checked first, so a lone item gets no end margin. Only the last of two
            // or more items gets 15dp on its right, and only position 0 can show the cover label.
            if (position == 0) {
                params.rightMargin = dp2px(context, 0);
                holder.coverText.setVisibility(hasFirst ? View.VISIBLE:View.GONE);
            } else
            if (position == images.size()-1) {
                params.rightMargin = dp2px(context, 15);
                holder.coverText.setVisibility(View.GONE);
            }else {
                params.rightMargin = dp2px(context, 0);
                holder.coverText.setVisibility(View.GONE);
            }
            holder.contentLayout.setLayoutParams(params);
            // Loads by file path, centre-cropped and without animation, with DiskCacheStrategy.ALL
            // for disk caching.
            Glide.with(context).load(images.get(position).path).error(0).dontAnimate().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(0).into(holder.imageView);
            // The position is captured at bind time. Passing false as the add flag hands the
            // removal to the picker.
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imagePicker.addSelectedImageItem(position,  images.get(position),false);
                }
            });
        }

        /**
         * The views are filled in by createItemHolder, not by this constructor.
         */
        public class ImageViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            ImageView deleteView;
            FrameLayout contentLayout;
            TextView placeholderText;
            TextView coverText;

            public ImageViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


    private void setupSelectedList(ArrayList<ImageItem> selectedImages) {
        horizontalRecyclerView = (RecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        // The strip's height uses the same 270/1125 screen-width ratio as each cell's height, so
        // one row of cells fits it exactly.
        horizontalRecyclerView.getLayoutParams().height = scaleByRatio(1125, 270, getScreenWidth(this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalRecyclerView.setLayoutManager(linearLayoutManager);

        //设置适配器
        selectedAdapter = new SelectedImageAdapter(this, selectedImages);
        horizontalRecyclerView.setAdapter(selectedAdapter);
    }


}
