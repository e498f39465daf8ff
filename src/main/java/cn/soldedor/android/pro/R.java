package cn.soldedor.android.pro;

public final class R {
}
