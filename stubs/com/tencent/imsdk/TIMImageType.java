// Stand-in for the Tencent IM SDK's (com.tencent.imsdk, not served) TIMImageType: the sizes of a sent image.
package com.tencent.imsdk;

public enum TIMImageType {
    Original,
    Thumb,
    Large
}
