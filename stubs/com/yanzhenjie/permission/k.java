// Stand-in for AndPermission (com.yanzhenjie.permission, not served by any registry): version 1's Rationale (the
// request waiting for the user: resume asks, cancel reports it denied) under the short name the callers use.
package com.yanzhenjie.permission;

public interface k extends Rationale<Object> {
}
