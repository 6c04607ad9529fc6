package com.bellevio.bradio;

/**
 * Binder that hands out the owning radio service.
 */
class RadioServiceBinder extends RadioBinder {
    final RadioService radioService;
    RadioServiceBinder(RadioService parentService){
        radioService = parentService;
    }

    /**
     * Every call returns the same service instance given at construction.
     */
    @Override
    public RadioService getService() {
        return radioService;
    }
}
