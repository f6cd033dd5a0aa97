/*
 * Callback run when the user taps agree in PrivacyAgreementDialog, before the dialog closes.
 */
package com.obraren.sceneadsdk.privacyAgreement;

public interface IPrivacyAgreementCallback {
    void doAfterAgreed();
}
