/*
 * RxJava Function that binds a HealthService, a MessageDataResponse array and a DataQuery. It
 * passes them, with each incoming MessageDataResponse, to one of HealthService's static helpers
 * picked by kind.
 */
package app.health;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.sensor.model.bean.query.DataQuery;
import com.huawei.hiresearch.sensor.service.HealthService;

import io.reactivex.functions.Function;

public final class HealthQueryMapper implements Function<Object, Object> {
    public final int kind;
    public final HealthService service;
    public final MessageDataResponse[] responses;
    public final DataQuery query;

    public HealthQueryMapper(HealthService service, MessageDataResponse[] responses,
        DataQuery query, int kind) {
        this.kind = kind;
        this.service = service;
        this.responses = responses;
        this.query = query;
    }

    @Override
    public Object apply(Object o) {
        // kind 0 calls b, kind 1 calls c, and any other value, such as 2 or -1, calls a. A
        // non-MessageDataResponse input fails the cast.
        if (kind == 0) {
            return HealthService.b(service, responses, query, (MessageDataResponse) o);
        }
        if (kind == 1) {
            return HealthService.c(service, responses, query, (MessageDataResponse) o);
        }
        return HealthService.a(service, responses, query, (MessageDataResponse) o);
    }
}
