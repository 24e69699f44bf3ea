package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** Stand-in for Huawei's update info (not served here). */
public class ApkUpgradeInfo implements Serializable {
}
