package app.lifecycle;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestManager;

import java.util.Set;

public interface RequestManagerProvider {
    /**
     * @return the set of currently provided request managers
     */
    @NonNull
    Set<RequestManager> getRequestManagers();
}
