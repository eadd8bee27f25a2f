package library.base.bean;

import library.http.HLRequestParamsEntity;

/**
 * 接口返回数据的基类：iRet 为 "1" 表示成功，info 为服务端的提示信息，子类再加上各自的 data
 */
public class BaseHaloBean extends SerializableBean {

    /**
     * 返回码，"1" 为成功
     */
    public String iRet;

    /**
     * 提示信息
     */
    public String info;

    /**
     * 数据来源，5006 表示没有网络时读取的缓存
     */
    public int data_from;

    /**
     * 发出这次请求时的参数，由 ResponseCallback 在解析后放入
     */
    public transient HLRequestParamsEntity requestParamsEntity;

    /**
     * 转成列表要用的条目类型，子类按需重写；本身就是该类型时直接返回
     */
    public <E> E convertTo(Class<E> clazz) {
        return clazz.isInstance(this) ? clazz.cast(this) : null;
    }
}
