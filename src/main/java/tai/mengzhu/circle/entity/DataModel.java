/*
 * Describes a record that LitePal can persist, holding a title, body text, a type tag and an image
 * address. It also supplies four hard-coded sample records. getMobanData only builds objects in
 * memory: each call returns fresh, unsaved instances, so storing them needs a separate save on
 * each one. The getters and setters just read and write the fields that LitePal maps to table
 * columns.
 */
package tai.mengzhu.circle.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class DataModel extends LitePalSupport implements Serializable {
    public String title;
    public String content;
    public String type;
    public String image;
/**
 * LitePal needs this no-argument constructor to create objects when it reads rows back. Removing
 * it would break queries that return DataModel.
 */
public DataModel(){}
    public DataModel(String title, String content,String type,String image) {
        this.title = title;
        this.content = content;
        this.type=type;
        this.image=image;

    }
    /**
     * Returns a new list of four records, all carrying the same type string. Filtering by type
     * therefore keeps either all of them or none. The fourth body is two literals joined with +
     * into a single string.
     */
    public static List<DataModel> getMobanData() {
        List<DataModel> data = new ArrayList<>();

        data.add(new DataModel(
                "少女托腮式",
                "动作要领：单手自然的拖住下巴，身体前倾，自然的看向前方，瘦脸效果100分！下巴尽量立起来，这样会显得脖子比较长一点，还能掩饰双下巴手要放松，轻放，不要将下巴挤变形了肩和下巴也要自然的分开，这样做的目的很简单：露出颈线，显气质",
                "模版",
                "https://mmbiz.qpic.cn/mmbiz_jpg/9yNM3riaya6IEx7dPYRiafMKcoAHtp3F2nF9nZGhto6XIEHkU5UHqP5QG9sPgZwaglebTkdOibQCmvraUwvic4vodA/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));

        data.add(new DataModel(
                "抬肩插兜式",
                "动作要领：侧身抬肩，单手插兜，身体前倾，下巴微收，自然的看向镜头。双手自然插兜，重心放在垂直于地面的那一侧腿上，头部往重心方向偏。",
                "模版",
                "https://mmbiz.qpic.cn/mmbiz_jpg/9yNM3riaya6IEx7dPYRiafMKcoAHtp3F2nEZ9clibuc0uvWficOMYrV27AKgOicMibTVNtsIblayGR9vLS7lNY9kDibXw/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));
        data.add(new DataModel(
                "惬意侧拍式",
                "动作要领：微微侧坐，挺胸抬头，单手遮住小肚子，比起正面照，多了亲近惬意的感觉的感觉。在风大的地方拍照，比如广阔的草地，幽静的森林，大家可以以侧身照来体现画面，迎着风让风吹拂发丝，手自然地轻抚头发，人物在表现出非常享受这个美好时刻的感觉，这样拍出来的画面会给人一种温婉恬静，岁月静好的感觉。拍单人照时因为没有其他人可以互动所以人物的动作自然与否就变得很重要了，大家如果没有什么姿势动作可以摆拍那就学学下面的小姐姐这样假装在整理衣服，这种自然地动作下拍出来的照片很有生活感，也可以解决手不知道往哪放的尴尬，但我建议大家在用这个姿势时背景场地不要太过于鲜艳。以免抢了人物的主体地位。越是日常的姿势动作拍出来的照片就越是自然，面对镜头，跟镜头打个招呼也很不错呢，当然啦，如果能再加个歪头甜笑的姿势会更有阳光、活泼的感觉，简简单单的举起一只手，另一只手自然放下就可以了，很简单易学，一年四季都可用",
                "模版",
                "https://mmbiz.qpic.cn/mmbiz_jpg/9yNM3riaya6IEx7dPYRiafMKcoAHtp3F2nEF4r2a3xETB13wpWnrMcrETQPLVyN0besKDdMDJxMmgWHd7aOh36RQ/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));
        data.add(new DataModel(
                "天空仰拍式",
                "动作要领：手机处于低位，营造出干净简约的天空背景，身体自然扭动起来，看向镜头。拍照的时候，我们总想要避开一些杂乱的环境元素，对着天空仰拍，就是较为理想的状态。况且夏日的天空，极简、清新又治愈，抬头仰望的瞬间，忍不住想用镜头留住自己与蓝天的合照。以天空为背景拍照，由于天空自带的极简感，在没有云的情况下，它就如同一张巨大的纯蓝色卡纸。而当白云飘飘时，绝佳的极简配色--蓝白混搭，更是美腻！" +
                        "在这样极简的背景下，照片要想独特，Pose就要努力地凹出来！所以，在拍天空人像时，哪怕是一个小小的手势动作，也比对着镜头呆呆站着更有表现力。想要所拍的天空人像照具有视觉张力或动力，拍时配合脚部动作，照片更有看头。比如，身子倾向一边，然后向前或一侧抬抬腿、踢踢腿，拍摄机位可适当放低哦。有时，巧妙地运用前景，能够为天空照增添层次感。而前景的运用，可以是模特自身的着装，也可以是场景中的某一元素，像色彩简约的墙面、铁管、花卉等。还有一些常见的物体道具，也是很不错的前景物。正对镜头，用两粉色气球挡一挡模特的下颌，以白色轻纱作前景，营造一种朦胧的视觉感，这样的天空人像，仙气十足。当你背着天空，露脸拍照时，可以多些尝试，找到适合自己的拍摄方式，出片率也会相对提高哦！",
                "模版",
                "https://mmbiz.qpic.cn/mmbiz_jpg/9yNM3riaya6IEx7dPYRiafMKcoAHtp3F2nyHtaJ4eN63lE0YzWpR4Whuw1pxnE9Z0IBuwJc9Kaxp8q3VwyuRkWEQ/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1"));
        return data;
    }

    /**
     * Plain accessors over fields that are also public. A direct field write that skips these
     * setters still changes what is read here and what gets saved.
     */
    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
