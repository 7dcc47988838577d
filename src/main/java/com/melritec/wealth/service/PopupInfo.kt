package com.melritec.wealth.service

/**
 * One entry of the account's popup list (POST /v1/account/get_popup_list).
 */
class PopupInfo
