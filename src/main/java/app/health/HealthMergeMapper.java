/*
 * RxJava Function that passes each incoming value, with four captured MessageDataResponse arrays,
 * to a static helper chosen by kind. The input must be a MessageDataResponse, or the cast throws
 * ClassCastException.
 */
package app.health;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.sensor.service.HealthService;
import com.huawei.hiresearch.sensor.service.SportService;

import io.reactivex.functions.Function;

public final class HealthMergeMapper implements Function<Object, Object> {
    public final int kind;
    public final MessageDataResponse[] first;
    public final MessageDataResponse[] second;
    public final MessageDataResponse[] third;
    public final MessageDataResponse[] fourth;

    public HealthMergeMapper(MessageDataResponse[] first, MessageDataResponse[] second,
        MessageDataResponse[] third, MessageDataResponse[] fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public Object apply(Object o) {
        // Only 0 selects HealthService.a. Every other kind, including negatives, falls through to
        // SportService.a with the same arguments in the same order.
        if (kind == 0) {
            return HealthService.a(first, second, third, fourth, (MessageDataResponse) o);
        }
        return SportService.a(first, second, third, fourth, (MessageDataResponse) o);
    }
}
