package engine;

/**
 * 案例编辑选图的压缩引擎，压缩方式同 SelectorCompressEngine
 */
public class PictureCompressEngine extends SelectorCompressEngine {
}
