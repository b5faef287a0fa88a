/*
 * An empty final subclass of SettingsProvider that declares no members.
 */
package com.raldeza.ballsaintscore.model;

import app.base.SettingsProvider;

public final class DataListMode extends SettingsProvider {
}
