/*
 * Keeps a user's profile as JavaFX observable properties that screens can bind to. An instance is
 * built either empty or from a current-user entity plus a few separately supplied strings. Both
 * the init block and assign derive birthdayDate from birthday and then store the hash of the
 * displayed fields in hashProperty, so a listener on that one property can react when those fields
 * change. assign copies another model's values into this model's existing property objects. equals
 * and hashCode look only at the personal fields, not at status, login, counterpart data or the
 * flags.
 */
package com.fenteno.desktop.settings.model

import com.fenteno.desktop.app.entities.CurrentUserEntity
import com.fenteno.desktop.app.entities.ParameterEntity
import com.fenteno.desktop.app.enums.AgentType
import com.fenteno.desktop.app.enums.XmppStatus
import javafx.beans.property.BooleanProperty
import javafx.beans.property.IntegerProperty
import javafx.beans.property.ObjectProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.property.SimpleIntegerProperty
import javafx.beans.property.SimpleObjectProperty
import javafx.beans.property.SimpleStringProperty
import javafx.beans.property.StringProperty
import org.joda.time.format.DateTimeFormat

/**
 * Being a data class, copy() passes the same property objects to the new instance, so a copy and
 * its original share state; equals, hashCode and toString are overridden below.
 */
data class ProfileInfoModel(val status: ObjectProperty<XmppStatus>,
                            val avatar: StringProperty,
                            val firstName: StringProperty,
                            val surname: StringProperty,
                            val lastName: StringProperty,
                            val post: StringProperty,
                            val departmentName: StringProperty,
                            val email: StringProperty,
                            val phone: StringProperty,
                            val birthday: StringProperty,
                            val login: StringProperty,
                            val counterPartName: StringProperty,
                            val regionName: StringProperty,
                            val inn: StringProperty,
                            val productSerialNumber: StringProperty,
                            val sessionsCount: IntegerProperty,
                            val confirmedEmail: BooleanProperty,
                            val businessContactsAllowSearchMe: BooleanProperty,
                            val businessContactsHideMyInfo: BooleanProperty,
                            val showHiddenConference: BooleanProperty,
                            var isSpecialist: Boolean = false,
                            val itsLevel: StringProperty,
                            val itsTo: StringProperty,
                            var parameters: List<ParameterEntity> = arrayListOf()) {

    // Hash of the displayed profile fields, refreshed after every change
    val hashProperty: IntegerProperty = SimpleIntegerProperty();

    /**
     * Holds the birthday normalised through Joda, for example "1990-05-17" becomes
     * "1990-05-17T00:00:00.000"; it stays "" when birthday is null or empty.
     */
    var birthdayDate: StringProperty = SimpleStringProperty("");

    /**
     * Runs for every constructor, since both secondary ones delegate to the primary. birthdayDate
     * and hashProperty are declared above it, so they are already created when it runs; moving
     * them below would leave them null here.
     */
    init {
        if (birthday.value.isNullOrEmpty()) {
            birthdayDate.set("");
        } else {
            // parseLocalDateTime throws IllegalArgumentException on text that does not match, such
            // as "17.05.1990", so a badly formatted birthday makes construction fail.
            val parser = DateTimeFormat.forPattern("yyyy-MM-dd");
            val date = parser.parseLocalDateTime(birthday.value);
            birthdayDate.set(date.toString());
        }

        // Must follow the birthdayDate assignment, because hashCode reads birthdayDate.
        hashProperty.set(hashCode());
    }

    /**
     * Gives a blank profile: OFFLINE status, empty strings, sessionsCount -1, all four boolean
     * flags true, not a specialist, and the default empty parameters list.
     */
    constructor() : this(
            SimpleObjectProperty(XmppStatus.OFFLINE),
            SimpleStringProperty(""),
            SimpleStringProperty(""),
            SimpleStringProperty(""),
            SimpleStringProperty(""),
            SimpleStringProperty(""),
            SimpleStringProperty(""),
            SimpleStringProperty(""),
            SimpleStringProperty(""),
            SimpleStringProperty(""),
            SimpleStringProperty(""),
            SimpleStringProperty(""),
            SimpleStringProperty(""),
            SimpleStringProperty(""),
            SimpleStringProperty(""),
            SimpleIntegerProperty(-1),
            SimpleBooleanProperty(true),
            SimpleBooleanProperty(true),
            SimpleBooleanProperty(true),
            SimpleBooleanProperty(true),
            false,
            SimpleStringProperty(""),
            SimpleStringProperty(""))

    /**
     * Copies values out of currentUser once; later changes to the entity are not reflected. inn is
     * filled from the counterpart's vat, itsInfo goes into itsTo, confirmedEmail is always true
     * and isSpecialist is true only for AgentType.SPECIALIST.
     */
    constructor(currentUser: CurrentUserEntity, showHiddenConference: Boolean, birthday: String, login: String, itsLevel: String, itsInfo: String) : this(
            SimpleObjectProperty(currentUser.agentEntity.sessionInfoEntity.getXmppStatus()),
            SimpleStringProperty(currentUser.agentEntity.avatarOriginal),
            SimpleStringProperty(currentUser.agentEntity.name),
            SimpleStringProperty(currentUser.agentEntity.surname),
            SimpleStringProperty(currentUser.agentEntity.lastName),
            SimpleStringProperty(currentUser.agentEntity.post),
            SimpleStringProperty(currentUser.agentEntity.departmentName),
            SimpleStringProperty(currentUser.agentEntity.email),
            SimpleStringProperty(currentUser.agentEntity.phone),
            SimpleStringProperty(birthday),
            SimpleStringProperty(login),
            SimpleStringProperty(currentUser.agentEntity.counterpartEntity.counterpartName),
            SimpleStringProperty(currentUser.agentEntity.counterpartEntity.regionName),
            SimpleStringProperty(currentUser.agentEntity.counterpartEntity.vat),
            SimpleStringProperty(currentUser.agentEntity.counterpartEntity.productSerialNumber),
            SimpleIntegerProperty(currentUser.agentEntity.sessionInfoEntity.sessionCount()),
            SimpleBooleanProperty(true),
            SimpleBooleanProperty(currentUser.allowSearchMe),
            SimpleBooleanProperty(currentUser.hideMyInfo),
            SimpleBooleanProperty(showHiddenConference),
            currentUser.agentEntity.agentType == AgentType.SPECIALIST,
            SimpleStringProperty(itsLevel),
            SimpleStringProperty(itsInfo),
            currentUser.counterpartParameters) {

    }

    /**
     * Writes into the existing properties instead of replacing them, so controls bound to this
     * model keep their bindings and see the new values. parameters ends up as the same list
     * reference as in other.
     */
    fun assign(other: ProfileInfoModel) {
        status.set(other.status.value)
        avatar.set(other.avatar.value)
        firstName.set(other.firstName.value)
        surname.set(other.surname.value)
        lastName.set(other.lastName.value)
        post.set(other.post.value)
        departmentName.set(other.departmentName.value)
        email.set(other.email.value)
        phone.set(other.phone.value)
        birthday.set(other.birthday.value)
        login.set(other.login.value)
        counterPartName.set(other.counterPartName.value)
        regionName.set(other.regionName.value)
        inn.set(other.inn.value)
        productSerialNumber.set(other.productSerialNumber.value)
        sessionsCount.set(other.sessionsCount.value)
        confirmedEmail.set(other.confirmedEmail.value)
        businessContactsAllowSearchMe.set(other.businessContactsAllowSearchMe.value)
        businessContactsHideMyInfo.set(other.businessContactsHideMyInfo.value)
        showHiddenConference.set(other.showHiddenConference.value)
        isSpecialist = other.isSpecialist
        itsLevel.set(other.itsLevel.value)
        itsTo.set(other.itsTo.value)
        parameters = other.parameters

        // Repeats the init logic and must stay in step with it. It runs after birthday is copied,
        // so it uses the new value.
        if (birthday.value.isNullOrEmpty()) {
            birthdayDate.set("");
        } else {
            val parser = DateTimeFormat.forPattern("yyyy-MM-dd");
            val date = parser.parseLocalDateTime(birthday.value);
            birthdayDate.set(date.toString());
        }

        // Set last so it covers every copied field. An IntegerProperty only notifies change
        // listeners when the number actually differs, so listeners stay quiet when the copied
        // profile is equal in these fields.
        hashProperty.set(hashCode());
    }

    /**
     * Combines the fields with the usual factor of 31, starting from 1. departmentName is skipped
     * when null, which leaves result without that multiply step. The raw birthday is not included
     * because birthdayDate stands for it.
     */
    override fun hashCode(): Int {
        var result = 1
        result = 31 * result + avatar.value.hashCode()
        result = 31 * result + firstName.value.hashCode()
        result = 31 * result + surname.value.hashCode()
        result = 31 * result + lastName.value.hashCode()
        result = 31 * result + post.value.hashCode()
        departmentName.value?.let { result = 31 * result + it.hashCode() }
        result = 31 * result + email.value.hashCode()
        result = 31 * result + phone.value.hashCode()
        result = 31 * result + birthdayDate.value.hashCode()
        return result
    }

    /**
     * Compares the same fields that hashCode uses, plus the raw birthday. Equal birthdays give
     * equal birthdayDate values, so equal models always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so an instance of a subclass never equals a plain
        // ProfileInfoModel.
        if (this.javaClass != other?.javaClass) return false

        other as ProfileInfoModel

        if (avatar.value != other.avatar.value) return false
        if (firstName.value != other.firstName.value) return false
        if (surname.value != other.surname.value) return false
        if (lastName.value != other.lastName.value) return false
        if (post.value != other.post.value) return false
        if (departmentName.value != other.departmentName.value) return false
        if (email.value != other.email.value) return false
        if (phone.value != other.phone.value) return false
        if (birthday.value != other.birthday.value) return false
        if (birthdayDate.value != other.birthdayDate.value) return false

        return true
    }

    /**
     * Prints the property objects themselves rather than their bare values, so each entry shows
     * JavaFX's property description around the value.
     */
    override fun toString(): String {
        return "ProfileInfoModel(status=$status, avatar=$avatar, firstName=$firstName, surname=$surname, lastName=$lastName, post=$post, departmentName=$departmentName, email=$email, phone=$phone, birthday=$birthday, login=$login, counterPartName=$counterPartName, regionName=$regionName, inn=$inn, productSerialNumber=$productSerialNumber, sessionsCount=$sessionsCount, confirmedEmail=$confirmedEmail, businessContactsAllowSearchMe=$businessContactsAllowSearchMe, businessContactsHideMyInfo=$businessContactsHideMyInfo, showHiddenConference=$showHiddenConference, isSpecialist=$isSpecialist, itsLevel=$itsLevel, itsTo=$itsTo, parameters=$parameters)"
    }
}
