/*
 * Groups a session id, its Session object and a geo_json string.
 */
package com.velvalia.angel.data;

import com.velvalia.angel.model.Session;

public class SessionGeo {

    public String session_id;
    public Session session;
    public String geo_json;

}
