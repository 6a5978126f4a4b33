// Stand-in for the mobile ads SDK's initialisation status: the adapter statuses by adapter name.
package adsinit;

import java.util.Map;

public final class InitStatus {
    private final Map<String, Object> adapterStatuses;

    public InitStatus(Map<String, Object> adapterStatuses) {
        this.adapterStatuses = adapterStatuses;
    }

    public Map<String, Object> getAdapterStatuses() {
        return adapterStatuses;
    }
}
