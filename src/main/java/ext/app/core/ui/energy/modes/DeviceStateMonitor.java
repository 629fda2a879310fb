/*
 * Declares an empty class with no members besides its implicit constructor.
 */
package ext.app.core.ui.energy.modes;

public class DeviceStateMonitor {}
