package com.peltebex.wedqq.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CommentSuccessBean extends BaseHaloBean{

    /**
     * Response wrapper returning the new comment id.
     */
    public CommentSuccessData data;

}
