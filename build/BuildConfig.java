/** Made by the build (maven-resources-plugin filters this file): the fields the code reads. */
package com.ixvero.pedalbox;

public final class BuildConfig {
  public static final boolean DEBUG = ${buildconfig.debug};
  public static final String APPLICATION_ID = "${project.groupId}.${project.artifactId}";
  public static final String BUILD_TYPE = "${buildconfig.buildType}";
  public static final String FLAVOR = "dtepedalbox";
  public static final int VERSION_CODE = ${buildconfig.versionCode};
  public static final String VERSION_NAME = "${project.version}";
  public static final String gitInfo = "${buildconfig.gitInfo}";
  /** the backend; the stand-in in stubs/ listens here (Maven properties backend.server / backend.endpoint) */
  public static final String server = "${backend.server}";
  public static final String endpoint = "${backend.endpoint}";
}
