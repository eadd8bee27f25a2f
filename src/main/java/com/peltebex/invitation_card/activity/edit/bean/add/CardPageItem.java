/*
 * Serializable page record. is_selected drives the thumbnail border, and need_refresh_cover is
 * cleared whenever a page thumbnail is bound.
 */
package com.peltebex.invitation_card.activity.edit.bean.add;

import java.io.Serializable;

/**
 * 请柬的一页：id、类型（"first" 为封面页）、状态（"1" 显示），以及页面列表里的选中与封面刷新标记
 */
public class CardPageItem implements Serializable {
    public String id;
    public String type;
    public String status;
    public long update_time;
    public boolean is_selected;
    public boolean need_refresh_cover;
}
