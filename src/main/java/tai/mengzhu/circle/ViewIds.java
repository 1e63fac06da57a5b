/*
 * Copies layout view ids from the generated R.id class into public static final int fields, one
 * field per id, so code can name them through this class; it holds no state and cannot be
 * instantiated.
 */
package tai.mengzhu.circle;

import com.gsonia.ecghyh.snime.R;

/** View ids the screens look up, one name per layout id. */
public final class ViewIds {
    /**
     * Each field takes whatever integer R.id gives when the class loads; renaming or removing an
     * id in a layout breaks compilation here, not at runtime.
     */
    public static final int adLayout = R.id.adLayout;
    /**
     * ad_container, ad_container1 and ad_container2 are three separate ids; a screen must use the
     * one its own layout declares.
     */
    public static final int ad_container = R.id.ad_container;
    public static final int ad_container1 = R.id.ad_container1;
    public static final int ad_container2 = R.id.ad_container2;
    public static final int addMusicLayout = R.id.addMusicLayout;
    public static final int bannerLayout = R.id.bannerLayout;
    public static final int bannerView = R.id.bannerView;
    public static final int btn_play = R.id.btn_play;
    public static final int clMusic = R.id.clMusic;
    public static final int cl_edit_text = R.id.cl_edit_text;
    /**
     * crop_view and mCropView are separate ids as well.
     */
    public static final int crop_view = R.id.crop_view;
    public static final int cutAudioView = R.id.cutAudioView;
    public static final int et_content = R.id.et_content;
    public static final int iv_close = R.id.iv_close;
    public static final int iv_cover = R.id.iv_cover;
    public static final int iv_player_play = R.id.iv_player_play;
    public static final int layout_pick = R.id.layout_pick;
    public static final int ll_add_music = R.id.ll_add_music;
    public static final int ll_music_list = R.id.ll_music_list;
    public static final int ll_select = R.id.ll_select;
    public static final int mAdContainer = R.id.mAdContainer;
    public static final int mCropView = R.id.mCropView;
    public static final int mPlayIb = R.id.mPlayIb;
    public static final int mTopBar = R.id.mTopBar;
    public static final int qibAddMusic = R.id.qibAddMusic;
    public static final int qib_add_speed = R.id.qib_add_speed;
    public static final int qib_add_tone = R.id.qib_add_tone;
    public static final int qib_delete = R.id.qib_delete;
    public static final int qib_play = R.id.qib_play;
    public static final int qib_reduce_speed = R.id.qib_reduce_speed;
    public static final int qib_reduce_tone = R.id.qib_reduce_tone;
    public static final int qib_save = R.id.qib_save;
    public static final int qib_sticker = R.id.qib_sticker;
    public static final int qib_text = R.id.qib_text;
    public static final int qtv_save = R.id.qtv_save;
    public static final int qtv_text_cancel = R.id.qtv_text_cancel;
    public static final int qtv_text_color = R.id.qtv_text_color;
    public static final int qtv_text_confirm = R.id.qtv_text_confirm;
    public static final int qtv_text_typeface = R.id.qtv_text_typeface;
    public static final int recycler_sticker = R.id.recycler_sticker;
    public static final int recycler_text_color = R.id.recycler_text_color;
    public static final int recycler_text_typeface = R.id.recycler_text_typeface;
    public static final int rl_sticker = R.id.rl_sticker;
    public static final int sbRangeTime = R.id.sbRangeTime;
    public static final int sb_idiom = R.id.sb_idiom;
    public static final int sb_music = R.id.sb_music;
    public static final int sb_video_progress = R.id.sb_video_progress;
    public static final int sb_volume = R.id.sb_volume;
    /**
     * topBar, top_bar and topbar name three different ids, not one id spelled three ways;
     * BaseFunctionActivity calls findViewById(R.id.topBar), which would not find a view declared
     * with either of the other two.
     */
    public static final int topBar = R.id.topBar;
    public static final int top_bar = R.id.top_bar;
    public static final int topbar = R.id.topbar;
    public static final int tvMusic = R.id.tvMusic;
    /**
     * tvTime1 and tv_time1, like tvTime2 and tv_time2, are distinct ids.
     */
    public static final int tvTime1 = R.id.tvTime1;
    public static final int tvTime2 = R.id.tvTime2;
    public static final int tvVideoCutterTime = R.id.tvVideoCutterTime;
    public static final int tv_all = R.id.tv_all;
    public static final int tv_crop = R.id.tv_crop;
    public static final int tv_hint_delete = R.id.tv_hint_delete;
    public static final int tv_play = R.id.tv_play;
    public static final int tv_save = R.id.tv_save;
    public static final int tv_speed_v = R.id.tv_speed_v;
    public static final int tv_tag = R.id.tv_tag;
    public static final int tv_time = R.id.tv_time;
    public static final int tv_time1 = R.id.tv_time1;
    public static final int tv_time2 = R.id.tv_time2;
    public static final int tv_time_end = R.id.tv_time_end;
    public static final int tv_time_start = R.id.tv_time_start;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_title1 = R.id.tv_title1;
    public static final int tv_tone_v = R.id.tv_tone_v;
    public static final int tv_volume_p1 = R.id.tv_volume_p1;
    /**
     * videoView and video_view are distinct too; BaseFunctionActivity plays its video only in a
     * view with R.id.videoView.
     */
    public static final int videoView = R.id.videoView;
    public static final int video_view = R.id.video_view;

    /**
     * The private constructor keeps the class a holder of constants only.
     */
    private ViewIds() {
    }
}
