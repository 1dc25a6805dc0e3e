package app.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * Which payment channels are offered. Parcelable so it can be kept in the preferences.
 */
data class PaymentConfig(
    val isWeChatPay: Boolean = true,
    val isAliPay: Boolean = true,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (isWeChatPay) 1 else 0)
        dest.writeInt(if (isAliPay) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentConfig> {
            override fun createFromParcel(source: Parcel): PaymentConfig =
                PaymentConfig(source.readInt() == 1, source.readInt() == 1)

            override fun newArray(size: Int): Array<PaymentConfig?> = arrayOfNulls(size)
        }

        /**
         * Used until a config has been fetched: both channels on.
         */
        fun getDefaultConfig(): PaymentConfig = PaymentConfig()
    }
}
