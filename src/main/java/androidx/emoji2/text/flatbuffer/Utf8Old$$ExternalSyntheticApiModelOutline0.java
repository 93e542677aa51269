/*
 * Static helpers that each build one Android platform object (ad selection, ad data or custom
 * audience builders, an impression report request, a notification style, a media session caller
 * identity, an accessibility touch-delegate record) or set an editor's accepted content MIME
 * types. No state is shared and the methods can be called in any order. Apart from noOp, each only
 * forwards its arguments to one platform constructor or field.
 */
package androidx.emoji2.text.flatbuffer;

/** Outlined calls to platform APIs that are only present on newer API levels. */
public final class Utf8Old$$ExternalSyntheticApiModelOutline0 {
    public static android.adservices.adselection.AdSelectionConfig.Builder m() {
        return new android.adservices.adselection.AdSelectionConfig.Builder();
    }

    /**
     * Shares the name m with other overloads, so the compiler picks this one by its single long
     * parameter.
     */
    public static android.adservices.adselection.ReportImpressionRequest m(long adSelectionId) {
        return new android.adservices.adselection.ReportImpressionRequest(adSelectionId);
    }

    /**
     * Same request as the one-argument overload, but it also carries the given ad selection
     * configuration.
     */
    public static android.adservices.adselection.ReportImpressionRequest m(long adSelectionId, android.adservices.adselection.AdSelectionConfig adSelectionConfig) {
        return new android.adservices.adselection.ReportImpressionRequest(adSelectionId, adSelectionConfig);
    }

    public static android.adservices.common.AdData.Builder newAdDataBuilder() {
        return new android.adservices.common.AdData.Builder();
    }

    public static android.adservices.customaudience.CustomAudience.Builder newCustomAudienceBuilder() {
        return new android.adservices.customaudience.CustomAudience.Builder();
    }

    public static android.adservices.customaudience.JoinCustomAudienceRequest.Builder newJoinCustomAudienceRequestBuilder() {
        return new android.adservices.customaudience.JoinCustomAudienceRequest.Builder();
    }

    public static android.adservices.customaudience.LeaveCustomAudienceRequest.Builder newLeaveCustomAudienceRequestBuilder() {
        return new android.adservices.customaudience.LeaveCustomAudienceRequest.Builder();
    }

    public static android.adservices.customaudience.TrustedBiddingData.Builder newTrustedBiddingDataBuilder() {
        return new android.adservices.customaudience.TrustedBiddingData.Builder();
    }

    public static android.app.Notification.DecoratedMediaCustomViewStyle newDecoratedMediaCustomViewStyle() {
        return new android.app.Notification.DecoratedMediaCustomViewStyle();
    }

    public static android.media.session.MediaSessionManager.RemoteUserInfo m(java.lang.String packageName, int pid, int uid) {
        return new android.media.session.MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }

    /**
     * The raw Map type means its key and value types are not checked by the compiler here.
     */
    public static android.view.accessibility.AccessibilityNodeInfo.TouchDelegateInfo m(java.util.Map map) {
        return new android.view.accessibility.AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    /**
     * Has an empty body; calling it has no effect.
     */
    public static void noOp() {
    }

    /**
     * Stores the caller's array reference itself, so later changes to that array are seen through
     * editorInfo.
     */
    public static void m(android.view.inputmethod.EditorInfo editorInfo, java.lang.String[] contentMimeTypes) {
        editorInfo.contentMimeTypes = contentMimeTypes;
    }
}
