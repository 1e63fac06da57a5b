/*
 * Holds a fixed, hard-coded catalogue of articles and picture addresses for display. Each
 * ArticleModel pairs a title with a remote image address and a relative text path. The two static
 * factories build a fresh list on every call, so a caller can sort or trim its copy without
 * affecting any other caller. No state is shared between calls, and nothing is loaded from disk or
 * network here; the strings are only stored.
 */
package tai.mengzhu.circle.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and mutable. The constructor stores its arguments as given with no null
 * checks, so any of the three may be null.
 */
public class ArticleModel implements Serializable {
    public String title;
    public String img;
    /**
     * In the shown data this holds a relative path to a numbered .txt entry under one folder, not
     * a web address. Resolving it is left to the caller.
     */
    public String url;

    public ArticleModel(String title, String img, String url) {
        this.title = title;
        this.img = img;
        this.url = url;

    }

    /**
     * Returns a new ArrayList of eight entries in fixed order. The url of the entry at 1-based
     * position n ends in n.txt, so index 0 maps to 1.txt and index 7 maps to 8.txt. Code that
     * looks up a file by list position must add one.
     */
    public static List<ArticleModel> getData() {
        List<ArticleModel> data = new ArrayList<>();

        data.add(new ArticleModel(
                "视频裁剪怎么剪？掌握这7个视频剪辑方法，适合新手！",
                "https://pics5.baidu.com/feed/9e3df8dcd100baa1909e43a6d70a1f1cc8fc2e21.jpeg@f_auto?token=36537d046e488f79d30c14cecf29d363",
                "教程/1.txt"));

        data.add(new ArticleModel("视频剪辑技巧全面解析",
                "https://pics5.baidu.com/feed/d833c895d143ad4b7c1f6dce94a351a0a40f063e.jpeg@f_auto?token=910756de3cdd4d654d8c53fc809a7c4f",
                "教程/2.txt"));

        data.add(new ArticleModel("怎么剪辑和制作视频？9个视频剪辑方法让新手快速上手",
                "https://pics5.baidu.com/feed/18d8bc3eb13533fa3110a5d6ba1c1a1143345b85.jpeg@f_auto?token=96dd403c558d713a7507e8819474ede7",
                "教程/3.txt"));

        data.add(new ArticleModel("怎么制作视频剪辑？分享8个视频剪辑技巧",
                "https://pics3.baidu.com/feed/738b4710b912c8fc4a8d116ab4d2b44ad788217f.jpeg@f_auto?token=896e2fcc989ed4bc4929beee137e433c",
                "教程/4.txt"));

        data.add(new ArticleModel("如何剪裁视频？视频剪辑小白必看！4个巧轻松裁剪视频",
                "https://pics2.baidu.com/feed/18d8bc3eb13533faebc56da8950ac31040345b29.jpeg@f_auto?token=bb2c1fddde11f27689bc28868be955ae",
                "教程/5.txt"));

        data.add(new ArticleModel("视频剪辑怎么剪？教你用一个软件玩转各种视频剪辑制作",
                "https://pics6.baidu.com/feed/dc54564e9258d109e651dcee02c3f1b06d814d62.jpeg@f_auto?token=9dd036fe35b689eb4849bfcd861e96fa",
                "教程/6.txt"));

        data.add(new ArticleModel("短视频剪辑真不难！10大常用剪辑技巧，新手也能花样多",
                "https://pics2.baidu.com/feed/aa18972bd40735fab2d1d07cac0bbebe0e2408bd.jpeg@f_auto?token=2de00f87ddb5ddd40eb5e7bf43194f03",
                "教程/7.txt"));

        data.add(new ArticleModel("电商知识 ▍短视频剪辑真的不难！50个新手必备剪辑技巧",
                "https://pics1.baidu.com/feed/cdbf6c81800a19d88c4c679dac9e8584a71e464a.jpeg@f_auto?token=12cfb2debc323af28ff19e27ecedc548",
                "教程/8.txt"));
        return data;
    }

    /**
     * Returns a new list of twenty image addresses in insertion order. All but one end in .jpg;
     * the one at index 15 ends in .png, so callers must not assume a single image format. Nothing
     * links these entries to getData, and index i here is unrelated to article i.
     */
    public static List<String> getPic() {
        List<String> data = new ArrayList<>();

        data.add("https://pic.3gbizhi.com/uploads/20250113/16462c4d5fff70212710a36b635167d0.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20250113/dda30f4521bfbc7db2bfbfe96360b9ba.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20250113/5ca0a5355363a20ce05ca07437cf4c82.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20250113/305f20e8af3926e25100faff33cd1225.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20250113/10edf3b247294508e07869ca4a8075a4.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20250113/dc70a148bc24abb02a777e2768c67664.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20250113/0f16ea00f80ed66919a6683896056344.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20250108/f9f5670f0c00a87ea8b95e2d04af508c.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20250108/e95183d2e21ea0e96f7e1503ac568801.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20250108/f3a44a7776fd2f3d95d8b16fb5166b12.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20250108/60097def93b8127f3d552fc64d1beea7.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20250106/a2c313a89e6a4d15980956fb265271ec.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20250106/6d051203f4f13b37f4e72d52f0bd47ae.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20250106/3ce34ecdfe20143395778150a21ad8b2.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20250106/09f0a47f68ce34d4f0e530c166edf440.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20250106/6c259a116ca61d44b2dacb488f4f0cd5.png");
        data.add("https://pic.3gbizhi.com/uploads/20250102/8eaa0da46b4b68d9cb09b0d20e367747.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20250102/a3677ddca9fb06aa6f0364b191fbf5e6.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20241231/74487339db8dde456013b7c014caf61f.jpg");
        data.add("https://pic.3gbizhi.com/uploads/20241226/8c79bae487f567e0fe8e836b5863eea1.jpg");




        return data;
    }
}
