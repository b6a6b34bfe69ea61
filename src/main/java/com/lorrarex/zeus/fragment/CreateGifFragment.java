/*
 * Lets the user put styled text over a GIF and renders the result as a new GIF. onCreateView reads
 * the GifPojo and URL from the arguments, binds the views, sizes the preview to the screen, starts
 * the animated GIF through Fresco and asks for a font. Text edits go through applyText, and style
 * changes through the ChangeStrokeEvent handler; both restyle gifTextView and clear the cached
 * output paths. The generate button reuses those paths if they are set; otherwise it snapshots the
 * text layer and hands it to FFmpegUtils, either as one overlay or, for the twist style, as a
 * growing frame sequence, then shows ShareGifFragment. The generating flag, the progress counter
 * and the UploadFragment are shared by the asynchronous callbacks and reset by hideUploadFragment.
 */
package com.lorrarex.zeus.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorrarex.zeus.R;
import com.lorrarex.zeus.ZeusApplication;
import com.lorrarex.zeus.activity.BaseActivity;
import com.lorrarex.zeus.adapter.StrokeStyleAdapter;
import com.lorrarex.zeus.api.DataClient;
import com.lorrarex.zeus.api.model.GifPojo;
import com.lorrarex.zeus.api.okhttp.callback.ResultCallback;
import com.lorrarex.zeus.event.ChangeStrokeEvent;
import com.lorrarex.zeus.event.PercentEvent;
import com.lorrarex.zeus.event.StopUpLoadEvent;
import com.lorrarex.zeus.interfaces.Callback;
import com.lorrarex.zeus.interfaces.OnBackPressedListener;
import com.lorrarex.zeus.jieba.Jieba;
import com.lorrarex.zeus.manager.DictManager;
import com.lorrarex.zeus.manager.DirManager;
import com.lorrarex.zeus.manager.Logger;
import com.lorrarex.zeus.manager.SkinManager;
import com.lorrarex.zeus.model.StrokeStyle;
import com.lorrarex.zeus.utils.DeviceUtils;
import com.lorrarex.zeus.utils.FFmpegUtils;
import com.lorrarex.zeus.utils.FileUtils;
import com.lorrarex.zeus.utils.ImageLoadUtil;
import com.lorrarex.zeus.utils.ReboundAnimUtils;
import com.lorrarex.zeus.utils.SystemUtils;
import com.lorrarex.zeus.utils.ThreadPool;
import com.lorrarex.zeus.utils.ToastUtil;
import com.lorrarex.zeus.widget.ColorPickerView;
import com.lorrarex.zeus.widget.NewYearView;
import com.lorrarex.zeus.widget.ScaleTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as an EventBus subscriber: the onEventMainThread methods receive StopUpLoadEvent and
 * ChangeStrokeEvent on the main thread while the view is registered.
 */
public class CreateGifFragment extends Fragment
{

    /**
     * Kept across view recreation, so a second onCreateView reuses the same inflated tree instead
     * of inflating again.
     */
    private View mRootView;
    private GifPojo mGifPojo;
    private String mGifUrl;

    /**
     * Pixel size of the source GIF, parsed from GifPojo.getImageSize. It sizes the preview, and
     * every snapshot is scaled back to this size before it is saved.
     */
    private int mImageWidth;
    private int mImageHeight;

    /**
     * Result of the last generation. When both are non-empty, the generate button opens the share
     * page without rendering again; every edit resets both to "".
     */
    private String gifSourcePath;
    private String gifOutputPath;

    /**
     * Compared in applyText so that committing unchanged text does not restyle the view again.
     */
    private String lastInputText; //上一次文字

    private UploadFragment mUploadFragment;

    SimpleDraweeView gifView;
    View closeLayoutView;
    View closeImageView;
    EditText inputEditText;
    ImageView selfViewImageView;
    TextView doneTextView;
    ScaleTextView gifTextView;
    RecyclerView fontRecyclerView;
    View topLayout;
    TextView fontStyleTextView;
    RelativeLayout gifLayout;
    TextView createGifTextView;
    RelativeLayout maskRelativeLayout;
    RelativeLayout inputParentLayout;
    NewYearView viewBg;
    ColorPickerView colorpickerView;
    FrameLayout colorPickerFlag;
    View layoutColor;
    ScrollView scrollView;
    RelativeLayout layoutMenu;
    RelativeLayout layoutCreateGif;
    RelativeLayout relativelayoutBar;
    LinearLayout colorLinearLayout;

    RelativeLayout layoutScaleText;

    ImageView imageviewPlace;
    RelativeLayout layoutTextPlace;

    /**
     * Toggled by selfViewImageView and passed to ShareGifFragment as 1 or 0.
     */
    private boolean needSelfView = false;
    ShareGifFragment mShareGifFragment;
    /**
     * Eight opaque ARGB colours parsed from hex strings, with white first and black last.
     */
    public final static int[] colors = new int[]{
            Color.parseColor("#ffffff"),
            Color.parseColor("#ff2e2e"), //红色
            Color.parseColor("#ff3dff"), //粉色
            Color.parseColor("#4444ff"), //深蓝
            Color.parseColor("#41ffff"), //浅蓝
            Color.parseColor("#3fff3f"), //绿
            Color.parseColor("#ffff46"), //橙（黄）
            Color.parseColor("#000000"), //黑
    };

    /**
     * Backs mStrokeStyleAdapter. initStrokeStyles clears the list before refilling it, so repeated
     * calls do not duplicate entries.
     */
    private final List<StrokeStyle> strokeStyles = new ArrayList<StrokeStyle>();
    StrokeStyleAdapter mStrokeStyleAdapter;
    /**
     * The active style. It starts as the no-stroke entry of strokeStyles and is replaced only by a
     * ChangeStrokeEvent carrying a style that is not equal to it.
     */
    StrokeStyle mStrokeStyle;

    /**
     * Local font file from the last successful requestFont. While it is empty, applyText asks for
     * the font again even if the text is unchanged.
     */
    String fontPath; //记录最新字体字体link

    /**
     * Stores both values in the argument Bundle under "gif_pojo" and "gif_url", which
     * initStrokeStyles reads back. A fragment built without this factory has no arguments to read.
     */
    public static CreateGifFragment newInstance(GifPojo gifPojo, String gifUrl)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("gif_pojo", gifPojo);
        bundle.putString("gif_url", gifUrl);
        CreateGifFragment fragment = new CreateGifFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // On a repeat call, the old root is detached from its previous parent first, because a
        // View can belong to only one parent and adding it to the new container would otherwise
        // fail.
        if (mRootView == null)
        {
            mRootView = inflater.inflate(R.layout.fragment_create_gif,
                    container, false);
        }
        else
        {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null)
            {
                parent.removeView(mRootView);
            }
        }

        // inject must come before initViews and bindListeners, which dereference the bound fields.
        // initStrokeStyles must come before initViews, because it loads mGifPojo, which initViews
        // uses for sizing.
        ButterKnife.inject(this, mRootView);

        // Paired with unregister in onDestroyView, so each create/destroy cycle of the view
        // registers exactly once.
        EventBus.getDefault().register(this);

        initStrokeStyles();
        initViews();
        bindListeners();
        // The first font request uses the happy_style label as its text and showFont false, so the
        // downloaded path goes to the adapter rather than to gifTextView.
        requestFont(getString(R.string.happy_style), false);

        ((BaseActivity) getActivity()).addOnBackPressedListener(backPressedListener);

        return mRootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Keeps viewBg's own running state in step with the fragment's resume and pause.
        viewBg.resume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        viewBg.pause();
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // After reset the view fields are null. The asynchronous FFmpeg and font callbacks that
        // arrive later check getActivity() before acting.
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the six styles in adapter order. Position 3 is the white_stroke entry, which
     * requestFont refreshes when a font path arrives.
     */
    private void initStrokeStyles()
    {
        strokeStyles.clear();
        strokeStyles.add(new StrokeStyle(false, R.string.happy_style, R.color.black, R.color.white, 0));
        strokeStyles.add(new StrokeStyle(true, R.string.colorful_style, R.color.black,  R.color.white, 15));
        strokeStyles.add(new StrokeStyle(false, R.string.twist_style, R.color.black,  R.color.white, 0));
        strokeStyles.add(new StrokeStyle(true, R.string.white_stroke, R.color.white, R.color.black, 10));
        strokeStyles.add(new StrokeStyle(true, R.string.black_stroke, R.color.black, R.color.white, 15));
        mStrokeStyle = new StrokeStyle(false, R.string.no_stroke, 0, R.color.white, 0);
        strokeStyles.add(mStrokeStyle);
        // getArguments() returns null unless the fragment was made through newInstance, and this
        // line then fails.
        mGifPojo = (GifPojo) getArguments().getSerializable("gif_pojo");
        mGifUrl = getArguments().getString("gif_url");
    }

    private void initViews()
    {
        // -1 means the skin defines no colour, so the default layout backgrounds are kept.
        int bg=SkinManager.getLipsTabMenuBg();
        if(bg!=-1) {
            relativelayoutBar.setBackgroundColor(bg);
            layoutCreateGif.setBackgroundColor(bg);
        }


        layoutTextPlace.setVisibility(View.INVISIBLE);
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        //初始化
        mStrokeStyleAdapter = new StrokeStyleAdapter(getActivity(), strokeStyles);
        fontRecyclerView.setAdapter(mStrokeStyleAdapter);
        mStrokeStyleAdapter.notifyDataSetChanged();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fontRecyclerView.setLayoutManager(linearLayoutManager);

        int color=SkinManager.getLipsTabMenuSelectColor();

        topLayout.setBackgroundColor(color);

        fontStyleTextView.setBackgroundColor(SkinManager.getMainBgColor());
        colorLinearLayout.setBackgroundColor(SkinManager.getMainBgColor());


        // The size must look like "480x270". Any other form makes the split or parseInt fail.
        String[] imageSize = mGifPojo.getImageSize().split("x");
        mImageWidth = Integer.parseInt(imageSize[0]);
        mImageHeight = Integer.parseInt(imageSize[1]);
        // Landscape or square: the width fills the screen and the height is scaled. For a 1080-px
        // screen and a 480x270 GIF, 1080*270/480 = 607 after integer division. The input layer
        // gets the same height, so the edit overlay covers the preview.
        if (mImageWidth >= mImageHeight)
        {
            int newHeight = SystemUtils.getScreenWidth()
                    * mImageHeight / mImageWidth;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gifLayout
                    .getLayoutParams();
            layoutParams.height = newHeight;
            gifLayout.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams layoutParams2 = inputParentLayout
                    .getLayoutParams();
            layoutParams2.height = layoutParams.height;
            inputParentLayout.setLayoutParams(layoutParams2);
        }
        else
        {
            // Portrait: the height is set to the screen width, and the width is scaled and
            // centred. For a 270x480 GIF on a 1080-px screen, the width is 270*1080/480 = 607.
            int newHeight = SystemUtils.getScreenWidth();
            int newWidth = mImageWidth * newHeight / mImageHeight;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gifLayout
                    .getLayoutParams();
            layoutParams.width = newWidth;
            layoutParams.height = newHeight;
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ViewGroup.LayoutParams layoutParams2 = inputParentLayout
                    .getLayoutParams();
            layoutParams2.height = newHeight;
            inputParentLayout.setLayoutParams(layoutParams2);
        }

        Uri gifUrl = Uri.parse(mGifUrl);
        // setAutoPlayAnimations(true) is passed to the Fresco builder, then the result is cast back to
        // PipelineDraweeControllerBuilder to build.
        AbstractDraweeController controller = ((PipelineDraweeControllerBuilder)
                Fresco.newDraweeControllerBuilder().setUri(gifUrl).setAutoPlayAnimations(true))
                .build();
        gifView.setController(controller);
    }

    private void bindListeners()
    {
        // The state-change callback clears the cached output paths, so changes made through the
        // text view itself also force a fresh render.
        gifTextView.setOnClickListener(this::onTextClick);
        gifTextView.setOnStateChangeListener(this::resetSharePaths);
        colorpickerView.setOnColorChangedListener(this::onColorChanged);
        closeLayoutView.setOnClickListener(this::onCloseClick);
        selfViewImageView.setOnClickListener(this::toggleSelfView);
        doneTextView.setOnClickListener(this::onDoneClick);
        maskRelativeLayout.setOnClickListener(this::onMaskClick);
        createGifTextView.setOnClickListener(this::onGenerateClick);
    }

    final void onTextClick(View view)
    {
        // Enters edit mode: the mask and done button are shown, the rendered text is hidden and
        // the keyboard opens. applyText reverses each of these steps.
        maskRelativeLayout.setVisibility(View.VISIBLE);
        doneTextView.setVisibility(View.VISIBLE);
        gifTextView.setVisibility(View.GONE);
        DeviceUtils
                .showSoftInput
                        (inputEditText);
    }

    final void resetSharePaths()
    {
        gifSourcePath = "";
        gifOutputPath = "";
    }

    /**
     * -1 means no colour has been picked yet. Style changes that reset the shader reapply this
     * colour only when it is not -1.
     */
    private int textColor = -1;
    private void onColorChanged(
            ColorPickerView colorPickerView, int color, int x)
    {
        textColor = color;
        gifTextView.setTextColor(color);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout
                .LayoutParams)
                colorPickerFlag.getLayoutParams();
        // Keeps the flag inside the picker. With a 600-px picker, a 40-px flag and x = 600, ratio
        // = 560/600 ≈ 0.933, so leftMargin is 560 and the flag's right edge lines up with the
        // picker's end.
        float ratio = ((float) colorpickerView.getWidth() - colorPickerFlag.getWidth())
                / colorpickerView.getWidth();
        layoutParams.leftMargin = (int) (x * ratio);
        colorPickerFlag.setLayoutParams(layoutParams);
        // A new colour makes any earlier generated GIF stale.
        gifSourcePath = "";
        gifOutputPath = "";
    }


    final void onCloseClick(View view)
    {
        // finishActivity runs as the completion callback of the bounce, so the activity closes
        // only after the animation.
        ReboundAnimUtils.playBounceAnimation(closeImageView, this::finishActivity);
    }

    final void finishActivity() {
        // The null check covers the animation ending after the fragment has been detached.
        if(getActivity()!=null)getActivity().finish();
    }

    final void toggleSelfView(View view)
    {
        // Changes only the flag and the icon. The flag is first read in showSharePage.
        needSelfView = !needSelfView;
        if (needSelfView)
        {
            selfViewImageView.setImageResource(R.drawable.create_gif_self_view_selected);
        }
        else
        {
            selfViewImageView.setImageResource(R.drawable.create_gif_self_view_unselected);
        }
    }


    /**
     * Tapping done and tapping the mask both commit the text through applyText.
     */
    final void onDoneClick(View view)
    {
        applyText();
    }

    final void onMaskClick(View view)
    {
        applyText();
    }

    private void onGenerateClick(
            View view)
    {
        // Nothing has changed since the last render, so the existing result is shown again.
        if (!TextUtils.isEmpty(gifSourcePath) && !TextUtils
                .isEmpty(gifOutputPath))
        {
            showSharePage(gifSourcePath, gifOutputPath);
        }
        else
        {
            // Ignores taps while a render is running. hideUploadFragment clears the flag on every
            // success, error and stop path.
            if (generating) return;
            // The GIF must already be in the local image cache from the preview load. If it is
            // missing or absent, a network error toast is shown instead.
            File gifFile = ImageLoadUtil.getCachedFile(Uri.parse(mGifUrl));
            if (gifFile != null&&gifFile.exists())
            {
                MobclickAgent.onEvent(ZeusApplication.getContext(), "GIFCreate_clickGenerateGIFBtn");
                showUploadFragment();
                generating = true;
                startProgress();
                final String gifSourcePath = gifFile.getAbsolutePath();
                // Takes a snapshot of the text layer and scales it to the GIF's pixel size, for
                // example from a 1080x607 view down to 480x270, so the overlay matches the source
                // frames.
                layoutScaleText
                        .setDrawingCacheEnabled(
                                true);
                layoutScaleText
                        .buildDrawingCache(
                                true);
                Bitmap bitmap = Bitmap
                        .createScaledBitmap
                                (layoutScaleText.getDrawingCache(true), mImageWidth,
                                        mImageHeight,
                                        true);
                final String firstFrameSourcePath = FileUtils.saveBitmapAsPng(bitmap,
                        DirManager.getApksDir(),
                        System.currentTimeMillis() + ".png",
                        100);
                // Turning the cache off is posted to a later turn of the message loop instead of
                // happening immediately.
                new Handler().post(this::stopDrawingCache);

                // The twist style resets the frame loop state and empties both temp folders, then
                // renders an animated text sequence. Every other style overlays the single
                // snapshot through overlayImage and converts the result with convertGif.
                if(mStrokeStyle.getAlpha()== R.string.twist_style){
                    scale = 1f;
                    frameIndex = 0;
                    frameFiles.clear();
                    FileUtils.clearDirectory(DirManager.getGuichuTempDir()+"frame/");
                    FileUtils.clearDirectory(DirManager.getGuichuTempDir()+"gif/");
                    FileUtils.ensureDirectory(DirManager.getGuichuTempDir()+"gif/");
                    startFrameCapture(bitmap,gifSourcePath);

                } else {
                    FFmpegUtils.overlayImage(gifSourcePath, firstFrameSourcePath, new Callback<String>()
                    {

                        @Override
                        public void onSuccess(String response)
                        {

                            // Each callback checks getActivity(), because FFmpeg may finish after
                            // the fragment has been detached.
                            if (getActivity() != null)
                            {
                                FFmpegUtils.convertGif(response
                                        , new Callback<String>()
                                {

                                    @Override
                                    public void onSuccess(String outputName)
                                    {
                                        if (getActivity() != null)
                                        {
                                            hideUploadFragment();
                                            // The overlay output and the converted file become the
                                            // cached source and output paths through
                                            // showSharePage.
                                            showSharePage(response, outputName);
                                        }
                                    }

                                    @Override
                                    public void onError(String message)
                                    {
                                        if (getActivity() != null)
                                        {
                                            hideUploadFragment();
                                        }
                                    }
                                });
                            }
                        }

                        // An overlay failure hides the upload panel and clears the generating
                        // flag.
                        @Override
                        public void onError(String response)
                        {
                            if (getActivity() != null)
                            {
                                hideUploadFragment();
                            }
                        }
                    });
                }
            }
            else
            {
                // No cached GIF file was found, so nothing starts and generating stays false.
                ToastUtil.showToast(R.string.network_error);
            }
        }
    }

    final void stopDrawingCache(){
        layoutScaleText
                .setDrawingCacheEnabled(
                false);
    }
    /**
     * State of the twist loop: scale starts at 1.0 and grows by 0.06 for each captured frame, and
     * frameIndex numbers the saved PNGs.
     */
    float scale = 1.0f;
    int frameIndex = 0;
    /**
     * Shows the current bitmap on the main thread, then writes it to disk on a ThreadPool thread.
     */
    private void startFrameCapture(Bitmap bitmap,final String gifSourcePath){
        imageviewPlace.setImageBitmap(bitmap);
        ThreadPool.execute(()->saveFrame(bitmap,gifSourcePath));
    }
    final void saveFrame(Bitmap bitmap,final String gifSourcePath){
        // Indexes below 10 get a leading zero: frameIndex 3 gives image03.png and 12 gives
        // image12.png.
        String frameFile =FileUtils.saveBitmapAsPng(bitmap, DirManager.getGuichuTempDir()+"frame/", "image"+(frameIndex<10?("0"+frameIndex):frameIndex)+".png", 100);
        frameFiles.add(frameFile);
        // Goes back to the main thread through handler, because captureTextFrame changes view
        // scale and reads the drawing cache.
        handler.post(()->captureTextFrame(gifSourcePath));
    }
    List<String> frameFiles = new ArrayList<>();
    /**
     * ratio is 1 divided by the scale from before the step, so the view is scaled by the
     * new-to-old ratio. First call: ratio 1.0, scale becomes 1.06, view scale 1.06. Second call:
     * ratio 0.94340, scale becomes 1.12, view scale ≈ 1.0566.
     */
    private void captureTextFrame(String gifSourcePath){
        float  ratio = (float) divideScale(1,scale,5);
        frameIndex++;
        scale+=0.06;
        imageviewPlace.setScaleX(scale*ratio);
        imageviewPlace.setScaleY(scale*ratio);
        layoutTextPlace.setDrawingCacheEnabled(true);
        layoutTextPlace
                .buildDrawingCache(true);
        // The capture is scaled to the GIF's pixel size, like the first snapshot.
        Bitmap bitmap = Bitmap.createScaledBitmap(Bitmap
                .createBitmap(layoutTextPlace.getDrawingCache(true)), mImageWidth,
                mImageHeight, true);
        new Handler().post(()-> finishFrames(bitmap,gifSourcePath));
    }

    /**
     * Continues while scale is below 1.2. Trace: image00 through image03 are saved at scales 1.0
     * to 1.18. The capture taken at 1.24 ends the loop and is not saved, which leaves frameIndex
     * at 4 and four entries in frameFiles.
     */
    final void finishFrames(Bitmap bitmap,String gifSourcePath){
        layoutTextPlace.setDrawingCacheEnabled(false);
        if(scale<1.2)
            startFrameCapture(bitmap,gifSourcePath);
        else {
            // append the frames again in reverse so the animation plays back
            int n = frameFiles.size()-2;
            // With four frames, n is 2, so image02 is copied to image04 and image01 to image05.
            // The sequence ramps up and back down without repeating the first or the last frame.
            for (int i = n; i>0;i--){
                String file = DirManager.getGuichuTempDir()+"frame/image"+(frameIndex<10?("0"+frameIndex):frameIndex)+".png";
                FileUtils.copyFilePath(frameFiles.get(i),file);
                frameFiles.add(file);
                frameIndex++;
            }
            Logger.e("VIEW_LOG", "textGifList:" + frameFiles.size());
            // gifFile was found and checked in onGenerateClick before the loop started.
            File gifFile = ImageLoadUtil.getCachedFile(Uri.parse(mGifUrl));
            // Runs three steps in a chain: extractGifInfo, then composeFrames using its result as
            // the fourth argument, then convertGif. A failure at any step hides the upload panel.
            FFmpegUtils.extractGifInfo(gifFile.getAbsolutePath(), new Callback<String>() {
                @Override
                public void onSuccess(String outputFile)
                {
                    FFmpegUtils.composeFrames(frameFiles, gifFile.getAbsolutePath(),DirManager.getGuichuTempDir()+"gif/",outputFile,new Callback<String>() {
                        @Override
                        public void onSuccess(String response)
                        {
                            FFmpegUtils.convertGif(response
                                    , new Callback<String>()
                            {

                                @Override
                                public void onSuccess(String outputName)
                                {
                                    if (getActivity() != null)
                                    {
                                        hideUploadFragment();
                                        showSharePage(response, outputName);
                                    }
                                }

                                @Override
                                public void onError(String message)
                                {
                                    if (getActivity() != null)
                                    {
                                        hideUploadFragment();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String message)
                        {
                            if(getActivity()!=null) {
                                hideUploadFragment();
                            }
                        }
                    });
                }

                @Override
                public void onError(String message)
                {
                    if(getActivity()!=null) {
                        hideUploadFragment();
                    }
                }
            });
        }
    }

    /**
     * Building the BigDecimal values from Double.toString keeps values like 1.06 exact.
     * divideScale(1, 1.06, 5) gives 0.94340. Inside this method, scale is the number of decimal
     * places, not the field of the same name. A v2 of zero makes divide throw ArithmeticException.
     */
    public double divideScale(double v1, double v2, int scale) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2)); //传入字符串，可显示精确显示小数值
        double d = b1.divide(b2 , scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        //scale是精度控制（保留多少位小数）
        //ROUND_HALF_UP表示四舍五入
        return d;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. It carries the frame loop
     * callbacks and the progress ticks.
     */
    Handler handler = new Handler();

    private boolean generating = false;
    /**
     * Empty text only leaves edit mode, because it is neither a new non-empty text nor equal to
     * the initial null lastInputText. Text equal to the last commit only asks for the font again
     * if none has arrived yet.
     */
    private void applyText()
    {
        String text = inputEditText.getText().toString().trim();
        inputEditText.clearFocus();
        maskRelativeLayout.setVisibility(View.GONE);
        doneTextView.setVisibility(View.GONE);
        SystemUtils.hideSoftInput(inputEditText);
        gifTextView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(text)&&!text.equals(lastInputText))
        {
            lastInputText=text;
            // Punctuation is removed before the text goes to filterSensitiveWords with a marker
            // string. The text is replaced only when the marker shows up in the result; otherwise
            // the original text, punctuation included, is kept.
            String key = DictManager.filterSensitiveWords(Jieba
                    .removePunctuation
                            (text), "\u00e0\u256c");
            if(key.contains("\u00e0\u256c")){
                text = key.replaceAll("\u00e0\u256c", "\uD83D\uDE04");
            }

            gifTextView.setStrokeStyle(mStrokeStyle);
            gifTextView.setText(text);
            // Reapplies the picked colour after setStrokeStyle.
            if(textColor!=-1) gifTextView.setTextColor(textColor);
            //后台下载字体并显示
            requestFont(text, true);
        } else if(text.equals(lastInputText)&&TextUtils.isEmpty(fontPath)){
            //后台下载字体
            String key = DictManager.filterSensitiveWords(Jieba
                    .removePunctuation
                            (text), "\u00e0\u256c");

            if(key.contains("\u00e0\u256c")){
                text = key.replaceAll("\u00e0\u256c", "\uD83D\uDE04");
            }


            requestFont(text, true);
        }
    }

    /**
     * Failures are ignored, so fontPath keeps its previous value. With showFont true, the typeface
     * is applied only while the happy_style entry is active; with showFont false, the path goes to
     * the adapter and position 3 is redrawn.
     */
    private void requestFont(String text, boolean showFont)
    {

        DataClient.requestFont(getActivity(), text, 0, new ResultCallback<String>()
        {
            @Override
            public void onError(String url, Request request, Exception e)
            {

            }

            @Override
            public void onResponse(String url, String path, boolean needDownload)
            {
                fontPath = path;
                if (showFont)
                {
                    if(mStrokeStyle.getAlpha() == R.string.happy_style) {
                        Typeface typeface = Typeface.createFromFile(fontPath);
                        gifTextView.setTypeface(typeface);
                    }
                }
                else
                {
                    mStrokeStyleAdapter.setFontPath(fontPath);
                    mStrokeStyleAdapter.notifyItemChanged(3);
                }

            }
        });
    }

    public void onEventMainThread(StopUpLoadEvent e)
    {
        // Stops the running FFmpeg job and hides the panel, which also clears generating and the
        // progress ticks.
        FFmpegUtils.stop();
        hideUploadFragment();
    }

    private void showUploadFragment()
    {
        // Created once, and added only when it is not already attached. Its progress is reset and
        // a 0.0 PercentEvent is posted first, so it never shows a stale value.
        if(mUploadFragment==null) mUploadFragment=UploadFragment.newInstance();
        if(!mUploadFragment.isAdded()) {
            mUploadFragment.resetProgress();
            EventBus.getDefault().post(new PercentEvent(0.0));
            getFragmentManager().beginTransaction().add(R.id.container, mUploadFragment)
                    .commitAllowingStateLoss();
        }
    }

    final void hideUploadFragment()
    {
        // The panel is removed only while the activity exists and the panel is attached. The flags
        // and ticks below are reset in any case.
        if(getActivity()!=null&&mUploadFragment!=null&&mUploadFragment.isAdded())getFragmentManager().beginTransaction().remove(mUploadFragment)
                .commitAllowingStateLoss();
        generating=false;
        progress=0;
        handler.removeCallbacks(progressRunnable);
    }

    private void startProgress(){
        progress=0;
        // Starts the simulated progress from zero on handler.
        handler.post(progressRunnable);
    }

    int progress;
    public Runnable progressRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Stops ticking without reposting once the fragment is detached.
            if(getActivity()==null) return;
            // Posts 0.00, 0.01 and so on up to 0.79, one value every 200 ms: 80 posts over about
            // 16 seconds. After that it waits for hideUploadFragment.
            if (progress >= 80)
            {
                handler.removeCallbacks(progressRunnable);
            }
            else
            {
                EventBus.getDefault().post(new PercentEvent(((double) (progress++)) / 100));
                handler.postDelayed(progressRunnable, 200);
            }
        }
    };

    public void onEventMainThread(ChangeStrokeEvent strokeEvent)
    {
        StrokeStyle strokeStyle = strokeEvent.getStrokeStyle();
        // Does nothing when the chosen style equals the current one.
        if (!mStrokeStyle.equals(strokeStyle))
        {
            mStrokeStyle = strokeStyle;
            // Uses the live edit box text, not lastInputText, and filters it the same way
            // applyText does.
            String text = inputEditText.getText().toString().trim();

            String key = DictManager.filterSensitiveWords(Jieba
                    .removePunctuation
                            (text), "\u00e0\u256c");
            if(key.contains("\u00e0\u256c")){
                text = key.replaceAll("\u00e0\u256c", "\uD83D\uDE04");
            }


            gifTextView.setStrokeStyle(strokeStyle);
            // The happy style uses the downloaded typeface only when fontPath is known, stops the
            // animation, clears the shader and reapplies the picked colour.
            if (strokeStyle.getAlpha() == R.string.happy_style) {//快乐风
                if(!TextUtils.isEmpty(fontPath)){
                    Typeface typeface = Typeface.createFromFile(fontPath);
                    gifTextView.setTypeface(typeface);
                }
                ReboundAnimUtils.stopAnimation(gifTextView);
                gifTextView.getPaint().setShader(null);
                if(textColor!=-1) gifTextView.setTextColor(textColor);
            } else if(strokeStyle.getAlpha()==R.string.colorful_style){
                gifTextView.setTypeface(null);
                ReboundAnimUtils.stopAnimation(gifTextView);
            } else if(strokeStyle.getAlpha()==R.string.twist_style) {
                gifTextView.setTypeface(null);
                ReboundAnimUtils.startGrowPulse(gifTextView);
                gifTextView.getPaint().setShader(null);
                if(textColor!=-1) gifTextView.setTextColor(textColor);
            } else { //白描风，黑描风，无描风
                gifTextView.setTypeface(null);
                ReboundAnimUtils.stopAnimation(gifTextView);
                gifTextView.getPaint().setShader(null);
                if(textColor!=-1) gifTextView.setTextColor(textColor);
            }
            gifTextView.setText(text);
            // Any style change makes the earlier generated GIF stale.
            gifSourcePath = "";
            gifOutputPath = "";
        }
    }

    private void showSharePage(String gifSourcePath, String gifOutputPath)
    {
        // Storing both paths lets the next tap on generate reuse this result.
        this.gifSourcePath = gifSourcePath;
        this.gifOutputPath = gifOutputPath;
        if (mShareGifFragment == null)
        {
            mShareGifFragment = ShareGifFragment.newInstance();
        }
        getFragmentManager().beginTransaction().replace(R.id
                .layout_advertise, mShareGifFragment).commitAllowingStateLoss();
        // needSelfView maps to 1 or 0, and the GifPojo id goes along with the paths and the pixel
        // size.
        mShareGifFragment.setGifWithId(gifSourcePath, gifOutputPath, mImageWidth,
                mImageHeight, needSelfView ? 1 : 0, mGifPojo.getId());
    }


    /**
     * Returns true, meaning the back press is handled, only when it has just dismissed an attached
     * share page; otherwise the activity handles it.
     */
    OnBackPressedListener backPressedListener = new OnBackPressedListener()
    {
        @Override
        public boolean onBackPressed()
        {
            boolean b = false;
            if (mShareGifFragment != null && mShareGifFragment.isAdded())
            {
                mShareGifFragment.dismiss(true, false);
                b = true;
            }
            return b;
        }
    };
}
