package function;

import com.huawei.hiresearch.bridge.model.response.dataupload.UploadFileResp;
import com.huawei.hiresearch.bridge.provider.BridgeDataProvider;
import com.huawei.hiresearch.research.provider.QuestionnaireProvider;

import io.reactivex.functions.Function;

/**
 * A mapping step bound to a target: kind 27 goes on with the upload of a zipped questionnaire
 * answer (QuestionnaireProvider.continueUpload).
 */
public class CloseFunction implements Function<Object, Object> {
    private final Object target;

    private final int kind;

    public CloseFunction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        if (kind == 27) {
            return QuestionnaireProvider.continueUpload((BridgeDataProvider) target, (UploadFileResp) value);
        }
        throw new IllegalArgumentException("unknown kind " + kind);
    }
}
