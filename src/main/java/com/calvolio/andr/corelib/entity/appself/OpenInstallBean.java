/*
 * Carries an id, a business type and a collaborator code as plain strings.
 */
package com.calvolio.andr.corelib.entity.appself;

public class OpenInstallBean {

    public String id;
    public String bizType;
    public String collaboratorCode;

}
