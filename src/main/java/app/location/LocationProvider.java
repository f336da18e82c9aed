package app.location;

/**
 * 为提供地址数据的接口指定一个 provider 方法.
 */
public interface LocationProvider {

    /**
     * 开始获取地址
     */
    void start();

    /**
     * 停止获取地址
     */
    void stop();

    /**
     * 注册地址接收监听器.
     *
     * @param listener 监听器
     */
    void registerLocationListener(LocationCallback listener);
}
