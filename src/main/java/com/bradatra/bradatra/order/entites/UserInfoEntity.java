package com.bradatra.bradatra.order.entites;

/**
 * The user a node card belongs to. The cards show the customer through DetailsNodeShowEntity's
 * userInfo text, so no field is read from here.
 */
public class UserInfoEntity {
}
