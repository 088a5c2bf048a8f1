package com.video.videodownloader_appdl.grace;

import androidx.annotation.Keep;

/**
 * Состояния подписки для grace period.
 *
 * purchaseState() + isAutoRenewing + isSuspended определяют контекст.
 */
@Keep
public enum GracePeriodState {
    /** Подписка активна, всё нормально */
    ACTIVE,
    /** Подписка активна, но isAutoRenewing=false (скоро не продлится). */
    ACTIVE_CANCELING,
    /** Grace Period — Google пытается списать, но не получается. */
    GRACE_PERIOD,
    /** Account Hold — подписка приостановлена. */
    ACCOUNT_HOLD,
    /** Автопродление отключено, оплаченный период истёк. */
    CANCELED,
    /** Подписка приостановлена без автопродления. */
    PAUSED,
    /** Покупок нет, хотя ранее подписка была активна. */
    REVOKED,
    /** Подписка истекла или покупок нет. */
    EXPIRED,
    /** Состояние ещё не определено */
    UNKNOWN
}
