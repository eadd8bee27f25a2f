/*
 * A chainable form of the parameter entity: put and add both return this object after storing the
 * field, and build returns the same object without copying it.
 */
package library.http;

/**
 * 旧写法的请求参数：put 与 add 相同，都放入表单字段
 */
public class RequestParams extends HLRequestParamsEntity {

    public RequestParams put(String key, String value) {
        add(key, value);
        return this;
    }

    @Override
    public RequestParams add(String key, String value) {
        super.add(key, value);
        return this;
    }

    @Override
    public RequestParams build() {
        return this;
    }
}
