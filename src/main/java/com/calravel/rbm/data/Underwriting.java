/*
 * Maps one underwriting XML element to an ad campaign: its id, name, skip and display-duration
 * settings, audio and video preroll URLs and visual ads. The has-checks and getPrerollUrl test the
 * URLs with LangUtils.isNotEmpty, and extras() builds an ExtrasService.UnderwritingExtra for this
 * object on first use.
 */
package com.calravel.rbm.data;

import com.calravel.rbm.data.extra.ExtrasService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import static com.calravel.commons.lang.LangUtils.isNotEmpty;

@Root(name = "underwriting", strict = false)
public class Underwriting implements Serializable {
    private static final long serialVersionUID = 1L;

    @Element(name = "underwriting-id", required = false)
    private int underwritingId;
    @Element(name = "campaign-name", required = false)
    private String campaignName;
    @Element(name = "skippable", required = false)
    private boolean skippable;
    @Element(name = "display-duration", required = false)
    private int displayDuration;
    @Element(name = "audio-preroll-url", required = false)
    private String audioPrerollUrl;
    @Element(name = "video-preroll-url", required = false)
    private String videoPrerollUrl;
    @ElementList(type = VisualAd.class, entry = "visual-ad", name = "visual-ads", required = false)
    private List<VisualAd> visualAds = new ArrayList<>();

    private ExtrasService.UnderwritingExtra extras;

    public int getUnderwritingId() {
        return underwritingId;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public int getDisplayDuration() {
        return displayDuration;
    }

    public List<VisualAd> getVisualAds() {
        return visualAds;
    }

    /** @return the preroll to play before the station: the video one if any, else the audio one */
    public String getPrerollUrl() {
        // When both URLs are empty this returns the audio one as it is, which may be null or
        // empty, so check hasAudioPreroll or hasVideoPreroll first.
        return isNotEmpty(videoPrerollUrl) ? videoPrerollUrl : audioPrerollUrl;
    }

    public boolean hasAudioPreroll() {
        return isNotEmpty(audioPrerollUrl);
    }

    public boolean hasVideoPreroll() {
        return isNotEmpty(videoPrerollUrl);
    }

    public boolean hasAnyVisualAd() {
        return !visualAds.isEmpty();
    }

    public ExtrasService.UnderwritingExtra extras() {
        // Built on the first call, and the same object is returned after that.
        if (extras == null) {
            extras = new ExtrasService.UnderwritingExtra(this);
        }
        return extras;
    }
}
