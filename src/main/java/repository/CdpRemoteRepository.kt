package repository

/**
 * The questionnaire's server source, held by CdpDataProcessor. The server fetch that would use it
 * (CdpRemoteUpdate's updateRemote, over network.HttpService) is not in the build: its request
 * API and bodies stand nowhere in the tree.
 */
class CdpRemoteRepository
