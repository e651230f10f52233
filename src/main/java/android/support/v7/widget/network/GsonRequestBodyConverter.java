/*
 * Turns a Retrofit request object into a JSON body. toFieldMap copies the object's declared fields
 * into a map by reflection. toJsonBody removes two keys and adds the common parameters. convert
 * wraps the result as a UTF-8 application/json RequestBody. Gson serializes the map, not the
 * object, so the JSON keys are the raw Java field names.
 */
package android.support.v7.widget.network;

import android.os.Build;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.system.DeviceInfo;
import android.support.v7.widget.util.AppVersion;
import android.support.v7.widget.util.ChannelUtils;
import android.support.v7.widget.device.DeviceIdUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Converter;

public final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType JSON_MEDIA_TYPE = MediaType
            .parse("application/json; charset=UTF-8");

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public final Gson gson;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
    }

    /**
     * Reads only fields declared on the runtime class, not inherited ones, and includes static
     * fields. Fields that cannot be read are left out. Returns null for null input.
     */
    public static Map<String, Object> toFieldMap(Object entity) {
        if(entity == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        Field[] fields = entity.getClass().getDeclaredFields();
        for (Field field : fields) {
            // setAccessible lets private fields be read; without it, field.get throws
            // IllegalAccessException for them.
            field.setAccessible(true);
            try {
                map.put(field.getName(), field.get(entity));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * entity must not be null, because toFieldMap would return null and containsKey would then
     * throw.
     */
    public final String toJsonBody(T entity) {
        Map<String, Object> map = toFieldMap(entity);
        // A field with this name is never sent. Once it and serialVersionUID are gone, only the
        // request's own fields come before the common keys.
        if (map.containsKey("$change")) {
            map.remove("$change");
        }

        // serialVersionUID is static, and toFieldMap collects static fields, so it is removed
        // here.
        if(map.containsKey("serialVersionUID")) {
            map.remove("serialVersionUID");
        }

        long timestamp = System.currentTimeMillis();

        // These keys are put after the entity fields, so they overwrite any entity field with the
        // same name.
        map.put("vcode", AppVersion.getVersionCode());
        // sys is the numeric API level, for example 28, and time is the epoch milliseconds of this
        // call.
        map.put("sys", Build.VERSION.SDK_INT);
        map.put("channel", ChannelUtils.getChannel());
        map.put("time", timestamp);
        map.put("deviceCode", DeviceInfo.getDeviceInfo(AppContext.getContext(), DeviceIdUtils.getDeviceId()));
        map.put("sign", "test");
        return gson.toJson(map);
    }

    @Override
    public RequestBody convert(T value) {
        // Retrofit calls this for each request body. Each call takes a new timestamp, so two
        // bodies built from the same object differ in time.
        return RequestBody.create(JSON_MEDIA_TYPE, toJsonBody(value));
    }
}
