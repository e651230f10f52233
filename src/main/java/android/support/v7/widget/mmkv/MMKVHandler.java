package android.support.v7.widget.mmkv;

import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

/**
 * 事件回调Handler
 */
public interface MMKVHandler {

    /**
     * @param mmapID：缓存的标识
     * @return MMKVRecoverStrategic
     */
    MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID);

    /**
     * @param mmapID：缓存的标识
     * @return MMKVRecoverStrategic
     */
    MMKVRecoverStrategic onMMKVFileLengthError(String mmapID);

    /**
     * 记录日志回调
     *
     * @param level:日志级别
     * @param file：文件名
     * @param line：所在行数
     * @param function：函数
     * @param message：内容
     */
    void mmkvLog(final MMKVLogLevel level, final String file, final int line, final String function, final String message);
}
