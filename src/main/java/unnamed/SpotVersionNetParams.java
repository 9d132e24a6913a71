/*
 * Supplies the request parameters for the spot version query: a single value, the local spot
 * version passed in by the task.
 */
package unnamed;

import com.alrinor.common.DataClass;

class SpotVersionNetParams extends DataClass.NetParams {
    final SpotImageDownloadTask task;
    final String spotVersion;

    SpotVersionNetParams(SpotImageDownloadTask task, String spotVersion) {
        this.task = task;
        this.spotVersion = spotVersion;
    }

    @Override
    public String[] getNetParams() {
        return new String[]{spotVersion};
    }
}
