package com.application.bmc.barretthodgson.Activities.ExePlannedCalls.Models;

/**
 * Only used as the element type of a TypeToken (List<ProfileDataJson>) when the image status list
 * is serialised; Gson writes each element by its runtime class, so this type is never filled.
 */
public class ProfileDataJson {
    String imagefilename;
}
