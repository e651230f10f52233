package android.support.v7.widget.mmkv;

/**
 * Only the key is delivered, not the value stored under it.
 */
public interface MessageListener {
    /**
     * 当收到消息时回调
     * @param key 发送消息的key
     */
    void onMessage(String key);
}
