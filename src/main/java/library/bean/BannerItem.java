/*
 * Serializable banner entry holding image, size, target, timing and share fields, plus a helper
 * that copies path into src and a factory for a fixed sample item.
 */
package library.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;

import java.io.Serializable;

public class BannerItem implements Serializable {

    public String id;

    public String title;
    public String desc;

    public String src;
    public String mini_src;
    public String target_src;
    public int width;
    public int height;
    public String type;
    public String value;
    /**
     * When share is non-null, its class must be Serializable too, or serializing this item throws
     * NotSerializableException.
     */
    public ShareData share;

    public int region_code;

    public int time;

    public int is_full_screen;
    public String path;

    public String color;
    public String condition;

    public String sort;
    public String priority;

    public String status;
    public String created_at;
    public int end_time;

    public int src_width;
    public int src_height;
    public int xsrc_width;
    public int xsrc_height;

    public String iphonex_src;

    public void changePathToSrc() {
        // Overwrites src with path, so a null path clears src.
        src = path;
    }

    public BannerItem() {

    }

    public BannerItem(String type, String value) {
        this.type = type;
        this.value = value;
    }

    /**
     * Sample item with a fixed id, title, type, image and a 200 by 300 size; every other field
     * keeps its default null or zero.
     */
    public static BannerItem createDemo() {
        BannerItem bannerItem = new BannerItem();

        bannerItem.id = "107";
        bannerItem.title = "北极熊banner";
        bannerItem.type = "blank";
        bannerItem.src = "https://cdn.app.example/wedding/FlOMKTG0uHJR2J7Be-CXD3CTuEet.jpg-w750";
        bannerItem.width = 200;
        bannerItem.height = 300;
        return bannerItem;
    }

}
