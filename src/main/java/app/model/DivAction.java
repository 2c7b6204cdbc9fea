/*
 * Read-only accessors for an action's log id, type, URL, enabled flag, menu items, JSON payload
 * and target.
 */
package app.model;

import app.expression.Identifier;

import org.json.JSONObject;

public interface DivAction {

    Identifier getLogId();

    Identifier getTypeName();

    Identifier getTypeValue();

    Identifier getUrl();

    MenuItems getMenuItems();

    JSONObject getPayload();

    ActionTarget getTarget();

    Identifier isEnabled();
}
