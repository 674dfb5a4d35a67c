package mobi.zendanix.plugin.pay.core;

import mobi.zendanix.plugin.pay.core.model.PackageCheckResult;

/**
 * Told on the main thread how the server wants this package to pay.
 */
public interface PackageCheckCallback {
	void onCheckResult(PackageCheckResult packageCheckResult);
}
