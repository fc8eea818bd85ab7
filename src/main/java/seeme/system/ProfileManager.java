package seeme.system;

import seeme.commons.profile.IProfile;

/**
 * Gives the profile the main view paints with.
 */
public class ProfileManager {

    public IProfile getViewProfile() {
        return SeeMeContextFactory.getContext().getMainView().getProfile();
    }
}
