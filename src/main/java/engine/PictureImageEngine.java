/*
 * Returns a new engine on each create(), unlike the shared getInstance().
 */
package engine;

/**
 * 图片选择器的图片加载引擎，每次选择新建一个，加载方式同 SelectorImageEngine
 */
public class PictureImageEngine extends SelectorImageEngine {

    public static PictureImageEngine create() {
        return new PictureImageEngine();
    }
}
