// Stand-in for the AppBrain ad SDK's ad placement ids, which no registry here serves.
package com.appbrain;

public enum AdId { DEFAULT }
