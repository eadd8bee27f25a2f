// Stand-in for IndexBar's BaseIndexBean (com.mcxtzhang.indexlib, not served by any registry), under the short name
// one build's callers use; the same class as IndexBar.a.b.
package com.mcxtzhang.indexlib.IndexBar.a;

public abstract class b_2 extends b {
}
