/*
 * RxJava Function that holds a SportService, a response array and a DataQuery. It hands them, with
 * each incoming MessageDataResponse, to a static SportService helper chosen by kind.
 */
package app.health;

import com.huawei.hiresearch.common.model.response.MessageDataResponse;
import com.huawei.hiresearch.sensor.model.bean.query.DataQuery;
import com.huawei.hiresearch.sensor.service.SportService;

import io.reactivex.functions.Function;

public final class SportQueryMapper implements Function<Object, Object> {
    public final int kind;
    public final SportService service;
    public final MessageDataResponse[] responses;
    public final DataQuery query;

    public SportQueryMapper(SportService service, MessageDataResponse[] responses,
        DataQuery query, int kind) {
        this.kind = kind;
        this.service = service;
        this.responses = responses;
        this.query = query;
    }

    @Override
    public Object apply(Object o) {
        // Here kinds map in name order: 0 to a, 1 to b, and any other value to c. A
        // non-MessageDataResponse input fails the cast.
        if (kind == 0) {
            return SportService.a(service, responses, query, (MessageDataResponse) o);
        }
        if (kind == 1) {
            return SportService.b(service, responses, query, (MessageDataResponse) o);
        }
        return SportService.c(service, responses, query, (MessageDataResponse) o);
    }
}
