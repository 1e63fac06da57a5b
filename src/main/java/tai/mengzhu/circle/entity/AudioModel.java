/*
 * Holds one audio item's display and playback data and, through static factory methods, builds
 * fixed in-memory catalogs of such items grouped by a type code. Each factory creates a new
 * ArrayList and fills it with fresh instances through the seven-argument constructor. Callers
 * therefore get independent lists whose isPlay flags start false and can be toggled without
 * touching the results of other calls. No network, file or cache access happens here; the strings
 * are only stored. The type string separates catalogs ("1" through "6"), collection is "0" in
 * every built entry, and title2 and time are filled only in some catalogs.
 */
package tai.mengzhu.circle.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain data holder whose fields are all Strings or a boolean, so default Java serialization can
 * write an instance without extra handling. Fields are public and also exposed through
 * getter/setter pairs, and both routes read and write the same storage. There is no equals or
 * hashCode override, so two entries with identical strings are still distinct objects when
 * compared with equals or used as map keys.
 */
public class AudioModel implements Serializable {
    /**
     * Cover image address shown with the item; it is stored as given and never parsed or checked
     * here.
     */
    public String img;
    /**
     * Set to "0" by every factory in this class. Only the seven-argument constructor and
     * setCollection assign it, and the no-argument constructor leaves it null.
     */
    public String collection;
    /**
     * Primary display name. It may contain non-Latin text and parentheses, and it is not unique:
     * getAudio4 has two items with the same title but different url values.
     */
    public String title;
    /**
     * Secondary label. It is an empty string in all factories except getMusic3, where it carries a
     * group name shared by several entries. Code reading it should treat an empty value as "no
     * subtitle" rather than expect null.
     */
    public String title2;
    /**
     * Duration as preformatted "mm:ss" text, e.g. "06:37" for the first getAll entry, and it is
     * never converted to a number here. It is filled only in the first twelve getAll entries and
     * in getAudios and is empty elsewhere, so it cannot be relied on as the real length.
     */
    public String time;
    /**
     * Audio source address for whatever plays the item. Some values are direct file paths and
     * others are query-string addresses; all are stored verbatim.
     */
    public String url;
    /**
     * Catalog code stored as a String: "1" from getAudios, "2" from getAll and getAudio2, "3" from
     * getAudio3, "4" from getAudio4, "5" from getAudio5 and "6" from getMusic3. Because it is a
     * String, comparisons need equals rather than ==.
     */
    public String type;
    /**
     * Per-instance playback flag, false after either constructor. Nothing in this class sets it
     * true, so it changes only through setPlay or direct field writes. Because each factory call
     * builds new objects, a flag set on one returned list does not show up in a list from a later
     * call.
     */
    public boolean isPlay = false; //是否播放
    /**
     * Builds a type "2" catalog of 24 entries in two blocks of twelve. The first block has "mm:ss"
     * durations and the second has an empty time. Entries are appended in source order, and that
     * is the list order callers see.
     */
    public static List<AudioModel> getAll(){
        // A fresh list is made on every call and nothing is cached in a static field, so each call
        // allocates all 24 objects again.
        List<AudioModel> list = new ArrayList<>();
        // Arguments follow the constructor's order (img, title, title2, time, url, collection,
        // type), not the field declaration order. For this entry the title is the second argument
        // and the duration "06:37" is the fourth.
        list.add(new AudioModel("http://www.999ttt.com/tp/7983.jpg", "星月之舞(Dance Of Stars And The Moon)", "", "06:37", "http://m3.130v.com:9888/qyy_mp3/7984.mp3", "0", "2"));
        list.add(new AudioModel("http://www.999ttt.com/tp/7900.jpg", "Right Here Waiting", "", "04:33", "http://m3.130v.com:9888/qyy_mp3/7901.mp3", "0", "2"));
        list.add(new AudioModel("http://www.999ttt.com/tp/7754.jpg", "我说是（婚礼版）(I SAY YES(wedding version))", "", "02:21", "http://m3.130v.com:9888/qyy_mp3/7755.mp3", "0", "2"));
        list.add(new AudioModel("http://www.999ttt.com/tp/7756.jpg", "想いの寄り方は不均", "", "02:14", "http://m3.130v.com:9888/qyy_mp3/7757.mp3", "0", "2"));
        list.add(new AudioModel("http://www.999ttt.com/tp/7883.jpg", "莫失莫忘(仙剑十年)", "", "03:19", "http://m3.130v.com:9888/qyy_mp3/7884.mp3", "0", "2"));
        list.add(new AudioModel("http://www.999ttt.com/tp/7902.jpg", "对不起我爱你(夜色钢琴曲)", "", "05:36", "http://m3.130v.com:9888/qyy_mp3/7903.mp3", "0", "2"));
        list.add(new AudioModel("http://www.999ttt.com/tp/7890.jpg", "Short Trip Home", "", "03:48", "http://m3.130v.com:9888/qyy_mp3/7891.mp3", "0", "2"));
        list.add(new AudioModel("http://www.999ttt.com/tp/7900.jpg", "Right Here Waiting", "", "04:33", "http://m3.130v.com:9888/qyy_mp3/7901.mp3", "0", "2"));
        list.add(new AudioModel("http://www.999ttt.com/tp/7571.jpg", "Childhood Remembered", "", "04:30", "http://m3.130v.com:9888/qyy_mp3/7572.mp3", "0", "2"));
        list.add(new AudioModel("http://www.999ttt.com/tp/7561.jpg", "Moon Light", "", "03:04", "http://m3.130v.com:9888/qyy_mp3/7562.mp3", "0", "2"));
        list.add(new AudioModel("http://www.999ttt.com/tp/7422.jpg", "Electric Romeo", "", "02:27", "http://m3.130v.com:9888/qyy_mp3/7423.mp3", "0", "2"));
        list.add(new AudioModel("http://www.999ttt.com/tp/7361.jpg", "Dream Chasers", "", "03:15", "http://m3.130v.com:9888/qyy_mp3/7362.mp3", "0", "2"));

        // From here to the end of the method, time is passed as an empty string, so these twelve
        // entries carry no duration text. The image argument sits on its own line only because of
        // its length.
        list.add(new AudioModel("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fsafe-img.xhscdn.com%2Fbw1%2F1b5037c3-bdf4-49fd-b291-60306f5ba7d0%3FimageView2%2F2%2Fw%2F1080%2Fformat%2Fjpg&refer=http%3A%2F%2Fsafe-img.xhscdn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1690980168&t=0d30a5a80eb59b2b2bb7f9e70ee7f40f",
                "火影忍者", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201403/4211.mp3","0","2"));
        list.add(new AudioModel("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fsafe-img.xhscdn.com%2Fbw1%2Fd819c42b-5510-4c5f-81d4-4be6c609c078%3FimageView2%2F2%2Fw%2F1080%2Fformat%2Fjpg&refer=http%3A%2F%2Fsafe-img.xhscdn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1690980184&t=1d2f832a783aef281632fd84f84d2936",
                "哆啦a梦", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201404/4295.mp3","0","2"));
        list.add(new AudioModel("https://img1.baidu.com/it/u=1715741465,3372700075&fm=253&fmt=auto&app=138&f=JPEG?w=400&h=300",
                "阿滋漫画大王", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201405/4434.mp3","0","2"));
        list.add(new AudioModel("https://img2.huashi6.com/images/resource/2019/03/24/7h3842017p0.png?imageMogr2/quality/75/interlace/1/thumbnail/700x%3E/format/jpeg",
                "彼得帕克", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201405/4459.mp3","0","2"));
        list.add(new AudioModel("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fsafe-img.xhscdn.com%2Fbw1%2Ff0384761-30e4-494d-b2b6-90655e6870d6%3FimageView2%2F2%2Fw%2F1080%2Fformat%2Fjpg&refer=http%3A%2F%2Fsafe-img.xhscdn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1690980237&t=d84d5212cdc4e8e80bfb4d522fe60fdd",
                "柯南搞笑", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201405/4475.mp3","0","2"));
        list.add(new AudioModel("https://img2.baidu.com/it/u=51626360,422877179&fm=253&fmt=auto&app=138&f=JPG?w=499&h=280",
                "动漫过场", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201505/5817.mp3","0","2"));
        list.add(new AudioModel("https://i0.sinaimg.cn/gm/2013/1223/U7233P115DT20131223145738.jpg",
                "越狱兔", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201505/5837.mp3","0","2"));
        list.add(new AudioModel("https://bkimg.cdn.bcebos.com/pic/0b7b02087bf40ad18bf9c78f512c11dfa9ecceb9",
                "神魂合体", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201603/7100.mp3","0","2"));
        list.add(new AudioModel("https://img2.baidu.com/it/u=3413781575,600218563&fm=253&fmt=auto&app=120&f=JPEG?w=620&h=335",
                "乘胜狙击魔术", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201702/8387.mp3","0","2"));
        list.add(new AudioModel("https://img1.baidu.com/it/u=3470417922,2024328519&fm=253&fmt=auto&app=138&f=JPEG?w=625&h=500",
                "多啦a梦特别版", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201706/8857.mp3","0","2"));
        list.add(new AudioModel("https://img0.baidu.com/it/u=3752276045,3523136526&fm=253&fmt=auto&app=138&f=JPEG?w=343&h=499",
                 "动漫有趣搞笑", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201803/9879.mp3","0","2"));
        list.add(new AudioModel("https://hbimg.huabanimg.com/7ddcdb0f0217ef5af0101da9e341795f5e63d26f234d6-7VjVKo_fw658",
                "水波人物", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201804/9969.mp3","0","2"));

        // Returns a mutable ArrayList. Callers may add, remove or reorder items without affecting
        // later calls, since each call rebuilds everything.
        return list;
    }

    /**
     * Builds a second type "2" list of 12 entries, all with empty title2 and time. It shares type
     * "2" with getAll, so type alone cannot tell which of the two factories produced an item.
     */
    public static List<AudioModel> getAudio2(){
        List<AudioModel> list = new ArrayList<>();

        list.add(new AudioModel("https://nimg.ws.126.net/?url=https://dingyue.ws.126.net/2021/0705/f6d45f00j00qvrm3v003hc000u000tuc.jpg&thumbnail=650x2147483647&quality=80&type=jpg",
                "神秘恐怖", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/202012/s65.mp3","0","2"));
        list.add(new AudioModel("https://img1.baidu.com/it/u=1132301550,2232862406&fm=253&fmt=auto&app=120&f=JPEG?w=640&h=905",
                "轻松的动漫背景", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/202012/s361.mp3","0","2"));
        list.add(new AudioModel("https://hbimg.b0.upaiyun.com/d0d84841cc94c661c6ab7ea7e65b00141c62e2a021515-cqgf0r_fw658",
                "动漫片", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/202102/s847.mp3","0","2"));
        list.add(new AudioModel("https://img0.baidu.com/it/u=1019491378,241636026&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=360",
                "小黄人", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/202210/y1273.mp3","0","2"));
        list.add(new AudioModel("https://5b0988e595225.cdn.sohucs.com/images/20171223/7b4d857f3f6c41a8a39fc5deb7ad6f65.jpeg",
                "西游记巡山", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201410/5010.mp3","0","2"));
        // From this entry on, url values in this method use a query-string form instead of a
        // direct file path, and they are stored verbatim.
        list.add(new AudioModel("https://img2.baidu.com/it/u=3690026682,2962352258&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=765",
                "bowery boys", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=QDD125F34E3C93C&level=1.mp3","0","2"));
        list.add(new AudioModel("https://img0.baidu.com/it/u=2784279265,2299667708&fm=253&fmt=auto&app=138&f=JPEG?w=290&h=440",
                "braams-distorted blast", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=QDD1D653D3F8D8&level=2.mp3","0","2"));
        list.add(new AudioModel("https://img0.baidu.com/it/u=1332849890,4201375594&fm=253&fmt=auto&app=120&f=JPEG?w=500&h=708",
                "crackberry way", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=B7B810B287B5&level=1.mp3","0","2"));
        list.add(new AudioModel("https://pics1.baidu.com/feed/7e3e6709c93d70cf6b982316a9adb306bba12bc6.jpeg?token=28cbc791f5a0cd7900ecb8859860e877",
                "doom 12", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=B7B810ABE454&level=1.mp3","0","2"));
        list.add(new AudioModel("https://img0.baidu.com/it/u=3590934906,342141249&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=709",
                "tears of the world", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=QDD125F34E5C9D8&level=1.mp3","0","2"));
        list.add(new AudioModel("https://y.qq.com/music/photo_new/T002R300x300M000000IrUsZ2gE0B5_1.jpg?max_age=2592000",
                "若梦 if we star酱 ver", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=QDDE4A635C786&level=1.mp3","0","2"));
        list.add(new AudioModel("https://img2.baidu.com/it/u=62166825,2575788108&fm=253&fmt=auto&app=138&f=JPEG?w=600&h=431",
                "小汽车", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=B7B810B2D086&level=1.mp3","0","2"));

        return list;
    }

    /**
     * Builds the type "3" list of 12 entries. All have an empty title2 and time and a query-string
     * url.
     */
    public static List<AudioModel> getAudio3(){
        List<AudioModel> list = new ArrayList<>();


        list.add(new AudioModel("https://img2.baidu.com/it/u=506397933,4187969679&fm=253&fmt=auto&app=138&f=JPEG?w=600&h=450",
                "未来元宇宙", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=E52B538017CD42&level=1.mp3","0","3"));
        list.add(new AudioModel("https://img2.baidu.com/it/u=447198845,1545182684&fm=253&fmt=auto&app=138&f=JPEG?w=479&h=340",
                "风雨", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=1D653CF468B&level=1.mp3","0","3"));
        list.add(new AudioModel("https://inews.gtimg.com/newsapp_bt/0/14614254696/1000",
                "日剧的小男孩", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=CE9DF8E2DF40&level=1.mp3","0","3"));
        list.add(new AudioModel("https://n.sinaimg.cn/sinacn15/345/w641h504/20180820/49d5-hhxaafz2124933.jpg",
                "闪亮画面", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=B011E1EE5D7C45&level=1.mp3","0","3"));
        list.add(new AudioModel("https://img1.baidu.com/it/u=426704530,3708796811&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=889",
                "你说你曾在西湖边做了一个梦而我今天恰好捡起", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=2F0864E036&level=1.mp3","0","3"));
        list.add(new AudioModel("https://n.sinaimg.cn/comic/crawl/20160316/5F68-fxqhmve9256595.jpg",
                "瓦希诺德维寺", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=B7B810B0C928&level=1.mp3","0","3"));
        list.add(new AudioModel("https://img1.baidu.com/it/u=210291109,2555926071&fm=253&fmt=auto&app=138&f=JPEG?w=417&h=500",
                "机械战士", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=A726D1AF2A714C&level=1.mp3","0","3"));
        list.add(new AudioModel("https://img0.baidu.com/it/u=2879022260,45704844&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=666",
                "秦时明月", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=B7B810B11634&level=1.mp3","0","3"));
        list.add(new AudioModel("https://img14.360buyimg.com/n0/jfs/t1/71063/33/13516/239006/5dad4eb5Ea3e41c04/60981bab5da3680e.jpg",
                "故乡语", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=1D653D4A55D&level=1.mp3","0","3"));
        list.add(new AudioModel("https://pics0.baidu.com/feed/f9198618367adab45e8c9fdd4537c8188601e43c.jpeg?token=29e048d9d08711a4a1cb67c8706bd996&s=9A4DA14C8A23A65D1DE26D990300C09A",
                "抒情大气震撼", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=17FB9E2298DC47&level=1.mp3","0","3"));
        list.add(new AudioModel("https://img1.baidu.com/it/u=355361762,4004657658&fm=253&fmt=auto&app=138&f=JPEG?w=640&h=480",
                "紧张电子", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=48E898ACD0114A&level=1.mp3","0","3"));
        list.add(new AudioModel("https://img.mp.sohu.com/upload/20170625/ddd925e55a3140dab2e7a1c7f66ec72a_th.png",
                "变质", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=B7B810B169C3&level=1.mp3","0","3"));


        return list;
    }

    /**
     * Builds the type "4" list of 11 entries, one fewer than most sibling factories. Callers
     * should size views from list.size() rather than assume twelve.
     */
    public static List<AudioModel> getAudio4(){
        List<AudioModel> list = new ArrayList<>();

        list.add(new AudioModel("https://n.sinaimg.cn/sinacn12/319/w585h534/20180603/cacd-hcmurvf7939762.jpg",
                "鸣人忍术声音", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201702/8361.mp3","0","4"));
        list.add(new AudioModel("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fsafe-img.xhscdn.com%2Fbw%2Fcf58d4e9-6de0-405c-b674-c96763fba7f1%3FimageView2%2F2%2Fw%2F1080%2Fformat%2Fjpg&refer=http%3A%2F%2Fsafe-img.xhscdn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1690981159&t=544cd8249f78b83a7cce371db4e42178",
                "佩恩出场", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201202/671.mp3","0","4"));
        list.add(new AudioModel("https://pics3.baidu.com/feed/03087bf40ad162d992e427510e099fea8b13cd55.jpeg?token=36e62a1dbdff9688be3b44d316233300&s=3FBF138A508A0EF4112D3B9F0300D084",
                "超酷火影", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201202/686.mp3","0","4"));
        list.add(new AudioModel("https://img0.baidu.com/it/u=1861396817,2827333153&fm=253&fmt=auto&app=138&f=JPEG?w=625&h=500",
                "万花筒", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201511/6555.mp3","0","4"));
        list.add(new AudioModel("https://img1.baidu.com/it/u=3009857885,2041276306&fm=253&fmt=auto&app=138&f=JPEG?w=888&h=500",
                "忍者游戏", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201609/7751.mp3","0","4"));
        list.add(new AudioModel("https://img0.baidu.com/it/u=3025130830,2723972130&fm=253&fmt=auto&app=120&f=JPEG?w=640&h=400",
                "火影忍者忍术", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201912/12311.mp3","0","4"));
        list.add(new AudioModel("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fsafe-img.xhscdn.com%2Fbw1%2Fa8cb1cea-4df7-476d-a94a-79f9f2663fa5%3FimageView2%2F2%2Fw%2F1080%2Fformat%2Fjpg&refer=http%3A%2F%2Fsafe-img.xhscdn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1690981343&t=a2687e9ff6a1a4c766181b598eb964bd",
                "乔巴过场", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201206/1527.mp3","0","4"));
        list.add(new AudioModel("https://img1.baidu.com/it/u=3707724254,2159113031&fm=253&fmt=auto&app=120&f=JPEG?w=600&h=600",
                "名侦探柯南", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201912/12331.mp3","0","4"));
        // Same title as the previous entry but a different image and url, so title is not a unique
        // key within a catalog.
        list.add(new AudioModel("https://img0.baidu.com/it/u=682217139,574521149&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=710",
                "名侦探柯南", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201211/2261.mp3","0","4"));
        list.add(new AudioModel("https://img2.baidu.com/it/u=2124715214,3676282203&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=854",
                "灌篮高手战斗", "", "" ,"https://downsc.chinaz.net/Files/DownLoad/sound1/201709/9137.mp3","0","4"));
        // The only entry in this list with a query-string url; the rest use direct file paths.
        list.add(new AudioModel("https://pics6.baidu.com/feed/d52a2834349b033b1709a1e93b6445d5d439bdb4.jpeg?token=aa0ef315322dc91b2216bcf69f30e5df",
                "日系动漫", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=4B4114E64&level=1.mp3","0","4"));


        return list;
    }

    /**
     * Builds the type "5" list of 12 entries. Like getAudio3, every url is in query-string form,
     * and time and title2 are empty.
     */
    public static List<AudioModel> getAudio5(){
        List<AudioModel> list = new ArrayList<>();

        list.add(new AudioModel("https://img0.baidu.com/it/u=2318007639,3393118477&fm=253&fmt=auto&app=138&f=JPEG?w=375&h=548",
                "死亡之吻", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=C5C23A89EB03&level=1.mp3","0","5"));
        list.add(new AudioModel("https://img.mp.itc.cn/upload/20170718/f0ee4c3770b8449c830ee9b80e7daba9_th.jpg",
                "快乐的小胖墩", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=B7B810B29E33&level=1.mp3","0","5"));
        list.add(new AudioModel("https://img0.baidu.com/it/u=1984747766,501193167&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=634",
                "等春风", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=B7B810B2D8BE&level=1.mp3","0","5"));
        list.add(new AudioModel("https://i0.hdslb.com/bfs/archive/3d49eaffdffde1c8a8213005c181be7b7687107e.jpg",
                "一天秋雪", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=1D653D4A578&level=1.mp3","0","5"));
        list.add(new AudioModel("https://img2.baidu.com/it/u=252311012,1802683494&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=500",
                "街边才艺", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=4B4100DCD&level=1.mp3","0","5"));
        list.add(new AudioModel("https://img0.baidu.com/it/u=3349178774,1409866113&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=480",
                "美酒", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=B7B810B2F6BD&level=1.mp3","0","5"));
        list.add(new AudioModel("https://5b0988e595225.cdn.sohucs.com/images/20190909/64ded7b8bb9f497783fcc4777dcb3f20.jpeg",
                "抓住这个灵魂", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=C02D76EEC797&level=1.mp3","0","5"));
        list.add(new AudioModel("https://piccn.ihuaben.com/pic/community/201910/2521/1572009213136-pNA92E69C9_886-1280.jpeg?x-oss-process=image/resize,w_640",
                "琴韵-柒", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=C5D6736A12FE&level=1.mp3","0","5"));
        list.add(new AudioModel("https://img0.baidu.com/it/u=3040376244,3408730280&fm=253&fmt=auto&app=138&f=JPEG?w=355&h=500",
                "仲夏夜的梦", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=C0554C473EFC&level=1.mp3","0","5"));
        list.add(new AudioModel("https://img1.baidu.com/it/u=1451344590,1185023857&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=375",
                "如此短暂的时间", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=C684A3ADFC81&level=1.mp3","0","5"));
        list.add(new AudioModel("https://wfqqreader-1252317822.image.myqcloud.com/cover/411/41963411/t5_41963411.jpg",
                "时间沦陷", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=CBF3BF0DE75B&level=1.mp3","0","5"));
        list.add(new AudioModel("https://nimg.ws.126.net/?url=http%3A%2F%2Fdingyue.ws.126.net%2F2020%2F0308%2F50e8cf81j00q6v3yr001hc000hs00cfm.jpg&thumbnail=660x2147483647&quality=80&type=jpg",
                "学校的花又开了", "", "" ,"https://sc.chinaz.com/tools/ajax.ashx?action=mp3play&musicId=C3A85189804343&level=1.mp3","0","5"));

        return list;
    }

    /**
     * Builds the short type "1" list of six entries. Each has a "mm:ss" time, e.g. "05:20" for the
     * first, and title2 is empty throughout.
     */
    public static List<AudioModel> getAudios(){
        List<AudioModel> list = new ArrayList<>();
        list.add(new AudioModel("http://www.999ttt.com/tp/8206.jpg", "Victory 胜利(震撼心灵的气势音乐)", "", "05:20", "http://m3.130v.com:9888/qyy_mp3/8207.mp3", "0", "1"));
        // Only the image argument is wrapped here because of its length; the remaining arguments
        // keep the same positional order as the other entries.
        list.add(new AudioModel("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fy.qq.com%2Fmusic%2Fphoto_new%2FT002R300x300M0000018jxBK1jNHNg_1.jpg%3Fmax_age%3D2592000&refer=http%3A%2F%2Fy.qq.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=jpeg?sec=1647747239&t=d91aaf9504d56753d25fc496025e1860",
                "Awake 气势(心灵的震撼与宁静的旋律)", "", "03:00", "http://m3.130v.com:9888/qyy_mp3/8153.mp3","0","1"));
        list.add(new AudioModel("http://www.999ttt.com/tp/8101.jpg", "泪花(Tears)", "", "03:50", "http://m3.130v.com:9888/qyy_mp3/8102.mp3", "0", "1"));
        list.add(new AudioModel("http://www.999ttt.com/tp/8103.jpg", "Your Smile(你的笑颜)", "", "02:52", "http://m3.130v.com:9888/qyy_mp3/8104.mp3", "0", "1"));
        list.add(new AudioModel("http://www.999ttt.com/tp/8061.jpg", "Adventure Time(探险时光)", "", "03:27", "http://m3.130v.com:9888/qyy_mp3/8062.mp3", "0", "1"));
        list.add(new AudioModel("http://www.999ttt.com/tp/7981.jpg", "印度之花 Blossoms From India", "", "04:40", "http://m3.130v.com:9888/qyy_mp3/7982.mp3", "0", "1"));
        return list;
    }

    /**
     * Builds the type "6" list of 13 entries, the only catalog whose title2 is non-empty. It holds
     * a group name that consecutive entries share, so a caller can group by title2: the last eight
     * entries share one value. Time is empty for all of them.
     */
    public static List<AudioModel> getMusic3(){
        List<AudioModel> list = new ArrayList<>();
        // title is the item name and title2 is the group. The constructor binds by position, so
        // swapping them would change which text becomes the primary label.
        list.add(new AudioModel("https://cdnimg103.lizhi.fm/audio_cover/2021/02/06/2854848886361958919_320x320.jpg",
                "小新自我介绍", "蜡笔小新", "", "https://downsc.chinaz.net/Files/DownLoad/sound1/201701/8292.mp3","0","6"));
        list.add(new AudioModel("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fsafe-img.xhscdn.com%2Fbw%2F28fbc3ec-b19e-4045-b38e-e2b9f67d80ea%3FimageView2%2F2%2Fw%2F1080%2Fformat%2Fjpg&refer=http%3A%2F%2Fsafe-img.xhscdn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1691153139&t=3897099889db8f36a8d2c722d54807ad",
                "路飞", "海贼王", "","https://img.tukuppt.com/newpreview_music/09/00/28/5c8913ef27d4737784.mp3","0","6"));
        list.add(new AudioModel("https://img2.baidu.com/it/u=2079960623,1324544759&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=500",
                "布鲁克", "海贼王", "","https://img.tukuppt.com/newpreview_music/09/00/28/5c8913ef831185334.mp3","0","6"));
        list.add(new AudioModel("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fsafe-img.xhscdn.com%2Fbw1%2Fa72ee806-1da3-443e-8bfb-1b9620589126%3FimageView2%2F2%2Fw%2F1080%2Fformat%2Fjpg&refer=http%3A%2F%2Fsafe-img.xhscdn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1691153162&t=d57047853e3b9fa127cdf2457e4e1e2a",
                "乔巴", "海贼王", "","https://img.tukuppt.com/newpreview_music/09/00/29/5c8915185328060641.mp3","0","6"));
        list.add(new AudioModel("https://img2.baidu.com/it/u=1661548013,453956808&fm=253&fmt=auto&app=138&f=PNG?w=975&h=500",
                "美女在找我吗", "蜡笔小新", "","https://img.tukuppt.com/newpreview_music/09/00/28/5c8913eed5eaf76232.mp3","0","6"));
        list.add(new AudioModel("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fsafe-img.xhscdn.com%2Fbw1%2F27587125-c092-4840-a94a-3fca62b47985%3FimageView2%2F2%2Fw%2F1080%2Fformat%2Fjpg&refer=http%3A%2F%2Fsafe-img.xhscdn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1691153247&t=e1dce5da9c7f3cc9168381c7c8d82c46",
                "鸣人", "火影忍者", "","https://img.tukuppt.com/newpreview_music/00/04/81/5c871d12856c990112.mp3","0","6"));
        list.add(new AudioModel("https://p7.itc.cn/q_70/images03/20201001/b886a18fefaa4b9ba3071b44aa845d0b.jpeg",
                "鬼鲛", "火影忍者", "","https://img.tukuppt.com/newpreview_music/00/04/81/5c871d1178dcd20004.mp3","0","6"));
        list.add(new AudioModel("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fsafe-img.xhscdn.com%2Fbw1%2F8c048a11-dc13-4ee4-98c3-8973f1b6d8cf%3FimageView2%2F2%2Fw%2F1080%2Fformat%2Fjpg&refer=http%3A%2F%2Fsafe-img.xhscdn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1691153274&t=49117edd45a7c97566474285d350f0bf",
                "宁次", "火影忍者", "","https://img.tukuppt.com/newpreview_music/00/04/81/5c871d0f0aec999394.mp3","0","6"));
        list.add(new AudioModel("https://gimg2.baidu.com/image_search/src=http%3A%2F%2Fsafe-img.xhscdn.com%2Fbw1%2Fbd1c52fd-eb46-4a6b-9f37-b6a02227b1d0%3FimageView2%2F2%2Fw%2F1080%2Fformat%2Fjpg&refer=http%3A%2F%2Fsafe-img.xhscdn.com&app=2002&size=f9999,10000&q=a80&n=0&g=0n&fmt=auto?sec=1691153285&t=0567e93d81ec51711d39681eba5d9433",
                "佐助", "火影忍者", "","https://img.tukuppt.com/newpreview_music/00/04/81/5c871d0fbd6f179931.mp3","0","6"));
        list.add(new AudioModel("https://img0.baidu.com/it/u=1815785168,2390858561&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=500",
                "再不斩", "火影忍者", "", "https://img.tukuppt.com/newpreview_music/09/00/30/5c8915209077d68247.mp3","0","6"));
        list.add(new AudioModel("https://img0.baidu.com/it/u=772640061,1175337053&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=667",
                "自来也", "火影忍者", "","https://img.tukuppt.com/newpreview_music/00/04/81/5c871d0f9e25381127.mp3","0","6"));
        list.add(new AudioModel("https://img1.baidu.com/it/u=1553922184,447772144&fm=253&fmt=auto&app=138&f=JPEG?w=500&h=500",
                "我爱罗", "火影忍者", "","https://img.tukuppt.com/newpreview_music/00/04/81/5c871d113445f82745.mp3","0","6"));
        list.add(new AudioModel("https://img1.baidu.com/it/u=2834405572,277567342&fm=253&fmt=auto&app=138&f=JPEG?w=889&h=500",
                "猿飞日斩", "火影忍者", "","https://img.tukuppt.com/newpreview_music/00/04/81/5c871d0fe3dbe85758.mp3","0","6"));
        return list;
    }

    /**
     * Leaves every String field null and isPlay false. Nothing here substitutes empty strings, so
     * fields must be set before getters are used in ways that assume non-null.
     */
    public AudioModel() {
    }

    /**
     * Binds parameters by position, and their order differs from the field order: collection and
     * type come last, after url. Passing the last two swapped would store "0" as type without any
     * error, since no argument is checked. isPlay keeps its false initialiser.
     */
    public AudioModel(String img, String title,String title2, String time, String url,String collection,String type) {
        this.img = img;
        this.title = title;
        this.title2 = title2;
        this.time = time;
        this.url = url;
        this.collection = collection;
        this.type = type;
    }

    /**
     * Reads the same field as direct access; it returns an empty string for every factory entry
     * except those from getMusic3.
     */
    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    /**
     * Returns "0" for any entry built by the factories here, and null for a no-argument instance
     * that has not been set.
     */
    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns text, not a number; it is empty for most factory entries, so parse it only after
     * checking it is non-empty.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the stored address unchanged; no trimming or encoding is applied on the way out.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Getter named after the field rather than getIsPlay. Bean-style tools that expect isX for
     * booleans map it to a property called play, which matches setPlay.
     */
    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Overwrites the flag on this instance only. Nothing here clears the flag on other items, so
     * keeping a single item marked as playing is up to the caller.
     */
    public void setPlay(boolean play) {
        isPlay = play;
    }

    /**
     * Returns the catalog code described on the field. It is null for an instance from the
     * no-argument constructor until setType or a direct write assigns it.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
