/*
 * Adds no behaviour, so every call uses PurchaseClient's registry and empty defaults.
 */
package com.dravevo.purchase.client;

public class PurchaseClienHuawei extends PurchaseClient {
}
