// Stand-in for the trace-log SDK's transport hook: the app sends files and checks with it.
package traceupload;

import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

import java.io.File;

public interface IHttpDelegate {
    UploadResponse uploadFile(String url, File file);

    UserTraceConfigDto checkUpload(String url);

    UploadResponse uploadCode(String url);
}
